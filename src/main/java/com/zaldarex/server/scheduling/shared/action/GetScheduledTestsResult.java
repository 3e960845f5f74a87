/*
 * Reply holding the list given to its constructor; getScheduledTests returns that same reference,
 * which is null after the no-argument constructor.
 */
package com.zaldarex.server.scheduling.shared.action;

import com.zaldarex.server.scheduling.shared.ScheduledTest;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetScheduledTestsResult implements Result {

	private List<ScheduledTest> tests;

	GetScheduledTestsResult() {
	}

	public GetScheduledTestsResult(List<ScheduledTest> tests) {
		this.tests = tests;
	}

	public List<ScheduledTest> getScheduledTests() {
		return tests;
	}
}
