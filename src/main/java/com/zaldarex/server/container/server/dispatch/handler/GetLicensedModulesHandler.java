/*
 * Returns a new, empty GetLicensedModulesResult for every request, ignoring the action and holding
 * no state.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.shared.action.GetLicensedModulesAction;
import com.zaldarex.server.container.shared.action.GetLicensedModulesResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Answers the client's start with the empty result it waits for.
 */
public class GetLicensedModulesHandler extends BaseHandler<GetLicensedModulesAction, GetLicensedModulesResult> {

	public GetLicensedModulesHandler() {
		// No permission is handed to BaseHandler, and the handler needs no services.
		super(null);
	}

	@Override
	public GetLicensedModulesResult execute(final GetLicensedModulesAction action, final ExecutionContext context) throws DispatchException {
		return new GetLicensedModulesResult();
	}
}
