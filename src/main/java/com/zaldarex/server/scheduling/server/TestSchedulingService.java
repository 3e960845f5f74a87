/*
 * Declares the operations behind test scheduling: lifecycle setup and teardown, scheduling a test
 * for an agent with its project zip and user, listing, deleting, pausing, running immediately, and
 * purging stale zip files.
 */
package com.zaldarex.server.scheduling.server;

import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.scheduling.shared.ScheduledTest;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.quartz.SchedulerException;

public interface TestSchedulingService {

	void init() throws Exception;

	void destroy() throws Exception;

	void scheduleTest(String testName, String agentIP, String schedulingDetail, String file, byte[] zipContent, User user) throws IOException, SchedulerException, ParseException;

	List<ScheduledTest> getScheduledTests();

	void deleteTest(ScheduledTest test) throws SchedulerException;

	void setTestPaused(ScheduledTest test, boolean pause) throws SchedulerException;

	void runNow(ScheduledTest test) throws SchedulerException ;

	void purgeStaleTestZipFiles();


}
