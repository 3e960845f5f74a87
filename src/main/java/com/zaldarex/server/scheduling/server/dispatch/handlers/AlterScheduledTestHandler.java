/*
 * Dispatch handler that applies a client's change to one scheduled test through the scheduling
 * service. A single action may ask for deletion, a pause-state change and an immediate run, and
 * the handler applies each requested change in that order.
 */
package com.zaldarex.server.scheduling.server.dispatch.handlers;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.scheduling.server.TestSchedulingService;
import com.zaldarex.server.scheduling.server.dispatch.BaseHandler;
import com.zaldarex.server.scheduling.shared.ScheduledTest;
import com.zaldarex.server.scheduling.shared.action.AlterScheduledTestAction;
import com.zaldarex.server.scheduling.shared.action.AlterScheduledTestResult;

import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.quartz.SchedulerException;

public class AlterScheduledTestHandler extends BaseHandler<AlterScheduledTestAction, AlterScheduledTestResult> {

	private static final Logger logger = Logger.getLogger(AlterScheduledTestHandler.class.getName());
	
	private final TestSchedulingService testScheduler;

	public AlterScheduledTestHandler(TestSchedulingService testScheduler) {
		this.testScheduler = testScheduler;
	}
	
	/* (non-Javadoc)
	 * @see net.customware.gwt.dispatch.server.ActionHandler#execute(net.customware.gwt.dispatch.shared.Action, net.customware.gwt.dispatch.server.ExecutionContext)
	 */
	@Override
	public AlterScheduledTestResult execute(AlterScheduledTestAction action,
			ExecutionContext context) throws DispatchException {
		
		boolean ok = false;
		ScheduledTest test = action.getTest();
		try {
			if (action.isDelete()) {
				logger.finest("deleting test: " + test.getTestName());
				testScheduler.deleteTest(test);
			}
			// A null paused value leaves the pause state unchanged; true pauses the test and false
			// resumes it.
			if (action.getPaused() != null) {
				logger.finest("pausing/unpausing test: " + test.getTestName() + " = " + action.getPaused());
				testScheduler.setTestPaused(test, action.getPaused());
			}
			// A run is started only by an explicit true; null and false are both ignored.
			if (action.getRunNow() != null && action.getRunNow()) {
				logger.finest("Setting test to run now: " + test.getTestName());
				testScheduler.runNow(test);
			}
		} catch (SchedulerException e) {
			throw new ServerSideException("Failed to alter scheduled test", e);
		}

		
		return new AlterScheduledTestResult(ok);
	}

}
