/*
 * Passes the security token carried in the action to AuthenticationService.logout and then answers
 * with an empty LogoutResult.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.shared.action.LogoutAction;
import com.zaldarex.server.container.shared.action.LogoutResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Ends the session of the action's token.
 */
public class LogoutHandler extends BaseHandler<LogoutAction, LogoutResult> {

	private final AuthenticationService authenticationService;

	public LogoutHandler(final AuthenticationService authenticationService) {
		// A null permission goes to BaseHandler for logout.
		super(null);
		this.authenticationService = authenticationService;
	}

	@Override
	public LogoutResult execute(final LogoutAction action, final ExecutionContext context) throws DispatchException {
		// The token comes from the action, so the session ended is the one the client names; the
		// result is built only after logout returns.
		authenticationService.logout(action.getSecurityToken());
		return new LogoutResult();
	}
}
