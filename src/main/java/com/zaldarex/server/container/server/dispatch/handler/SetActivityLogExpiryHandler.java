/*
 * Forwards the day count from the action to ActivityLogService.setDaysToKeep and answers with an
 * empty result.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.logging.ActivityLogService;
import com.zaldarex.server.container.shared.action.SetActivityLogExpiryAction;
import com.zaldarex.server.container.shared.action.SetActivityLogExpiryResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Sets the days the activity log keeps its entries.
 */
public class SetActivityLogExpiryHandler extends BaseHandler<SetActivityLogExpiryAction, SetActivityLogExpiryResult> {

	private final ActivityLogService activityLogService;

	public SetActivityLogExpiryHandler(final ActivityLogService activityLogService) {
		// ACTIVITY_LOG_SET_EXPIRY is the permission handed to BaseHandler.
		super(Permission.ACTIVITY_LOG_SET_EXPIRY);
		this.activityLogService = activityLogService;
	}

	@Override
	public SetActivityLogExpiryResult execute(final SetActivityLogExpiryAction action, final ExecutionContext context) throws DispatchException {
		// The value is passed as received, and any exception from the service leaves execute
		// before the result is built.
		activityLogService.setDaysToKeep(action.getDaysToKeep());
		return new SetActivityLogExpiryResult();
	}
}
