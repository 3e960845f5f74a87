/*
 * Dispatch handler that returns the scheduling service's list of scheduled tests, wrapped in a
 * result for the client. The action's contents are not read here, and access needs only the view
 * permission inherited from BaseHandler.
 */
package com.zaldarex.server.scheduling.server.dispatch.handlers;

import com.zaldarex.server.scheduling.server.TestSchedulingService;
import com.zaldarex.server.scheduling.server.dispatch.BaseHandler;
import com.zaldarex.server.scheduling.shared.ScheduledTest;
import com.zaldarex.server.scheduling.shared.action.GetScheduledTestsAction;
import com.zaldarex.server.scheduling.shared.action.GetScheduledTestsResult;

import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetScheduledTestsHandler extends BaseHandler<GetScheduledTestsAction, GetScheduledTestsResult> {

	private final TestSchedulingService schedulingService;

	public GetScheduledTestsHandler(TestSchedulingService schedulingService) {
		this.schedulingService = schedulingService;
	}
	
	/* (non-Javadoc)
	 * @see net.customware.gwt.dispatch.server.ActionHandler#execute(net.customware.gwt.dispatch.shared.Action, net.customware.gwt.dispatch.server.ExecutionContext)
	 */
	@Override
	public GetScheduledTestsResult execute(GetScheduledTestsAction action, ExecutionContext context) throws DispatchException {
		// The service's list goes into the result unchanged, with no filtering by the calling
		// user.
		List<ScheduledTest> tests = schedulingService.getScheduledTests();
		return new GetScheduledTestsResult(tests);
	}

}
