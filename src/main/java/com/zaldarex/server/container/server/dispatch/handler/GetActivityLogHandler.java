/*
 * Passes the whole action to the activity log service, which builds the result itself; this
 * handler adds only the ACTIVITY_LOG_VIEW permission it declares to the base class.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.logging.ActivityLogService;
import com.zaldarex.server.container.shared.action.GetActivityLogAction;
import com.zaldarex.server.container.shared.action.GetActivityLogResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * A page of the activity log entries the filters select, newest first.
 */
public class GetActivityLogHandler extends BaseHandler<GetActivityLogAction, GetActivityLogResult> {

	private final ActivityLogService activityLogService;

	public GetActivityLogHandler(final ActivityLogService activityLogService) {
		super(Permission.ACTIVITY_LOG_VIEW);
		this.activityLogService = activityLogService;
	}

	@Override
	public GetActivityLogResult execute(final GetActivityLogAction action, final ExecutionContext context) throws DispatchException {
		// The action is handed over as is, so any change to how it is read belongs in
		// ActivityLogService.getLog.
		return activityLogService.getLog(action);
	}
}
