/*
 * Handles the log-in action: the authentication service checks the name and password, and on
 * success the command context is set up for the returned user and security token before an info
 * audit entry is written; a failed check writes a warning entry instead. Either way the result
 * carries the authenticated flag, user, token and session timeout taken from the response, so the
 * client learns the outcome from the flag rather than from an exception.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.security.AuthenticationResponse;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.shared.action.AuthenticationAction;
import com.zaldarex.server.container.shared.action.AuthenticationResult;
import com.zaldarex.server.container.shared.audit.AuditAction;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Logs a user in with name and password, opening a session; the log-in is audited as the user's.
 */
public class AuthenticationHandler extends BaseHandler<AuthenticationAction, AuthenticationResult> {

	private final AuthenticationService authenticationService;
	private final ContextService contextService;
	private final AuditService auditService;

	public AuthenticationHandler(final AuthenticationService authenticationService, final ContextService contextService,
			final AuditService auditService) {
		// Passes null as the required permission, so getRequiredPermission answers null for this
		// handler.
		super(null);
		this.authenticationService = authenticationService;
		this.contextService = contextService;
		this.auditService = auditService;
	}

	@Override
	public AuthenticationResult execute(final AuthenticationAction action, final ExecutionContext context) throws DispatchException {
		final AuthenticationResponse response = authenticationService.authenticate(action.getUsername(), action.getPassword());
		if (response.isAuthenticated()) {
			// Runs before the audit call, so the success entry is written only after the context
			// holds the newly authenticated user and token.
			contextService.setUpCommandContext(response.getUser(), response.getSecurityToken());
			auditService.log(Level.INFO, "authenticationHandler_loggedIn", AuditAction.AUTHENTICATE, action.getUsername());
		} else {
			auditService.log(Level.WARNING, "authenticationHandler_logInFailed", AuditAction.AUTHENTICATE, action.getUsername());
		}
		// Built from the response on failure too; the user and token are passed on exactly as the
		// response holds them.
		return new AuthenticationResult(response.isAuthenticated(), response.getUser(), response.getSecurityToken(),
				authenticationService.getSessionTimeout());
	}
}
