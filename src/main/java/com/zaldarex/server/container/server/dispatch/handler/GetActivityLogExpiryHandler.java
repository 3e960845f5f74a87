/*
 * Reads the activity log's days-to-keep value from the activity log service and wraps it in a
 * result. It declares ACTIVITY_LOG_VIEW, the same permission the handler for viewing log entries
 * declares.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.logging.ActivityLogService;
import com.zaldarex.server.container.shared.action.GetActivityLogExpiryAction;
import com.zaldarex.server.container.shared.action.GetActivityLogExpiryResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The days the activity log keeps its entries.
 */
public class GetActivityLogExpiryHandler extends BaseHandler<GetActivityLogExpiryAction, GetActivityLogExpiryResult> {

	private final ActivityLogService activityLogService;

	public GetActivityLogExpiryHandler(final ActivityLogService activityLogService) {
		super(Permission.ACTIVITY_LOG_VIEW);
		this.activityLogService = activityLogService;
	}

	@Override
	public GetActivityLogExpiryResult execute(final GetActivityLogExpiryAction action, final ExecutionContext context) throws DispatchException {
		// The value is read from the service on each execute, not kept in this handler.
		return new GetActivityLogExpiryResult(activityLogService.getDaysToKeep());
	}
}
