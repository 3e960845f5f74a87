/*
 * Stores a new default domain for a user, but only for the user the current command context
 * belongs to: checkCurrentUser throws a ServerSideException before anything is written when the
 * action names someone else or no user is in context. The result carries no data.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.ChangeDefaultDomainAction;
import com.zaldarex.server.container.shared.action.ChangeDefaultDomainResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Sets the domain that the user who sends the action starts in (the profile screen).
 */
public class ChangeDefaultDomainHandler extends BaseHandler<ChangeDefaultDomainAction, ChangeDefaultDomainResult> {

	private final UserService userService;
	private final ContextService contextService;

	public ChangeDefaultDomainHandler(final UserService userService, final ContextService contextService) {
		super(Permission.USER_PROFILE_ALTER);
		this.userService = userService;
		this.contextService = contextService;
	}

	@Override
	public ChangeDefaultDomainResult execute(final ChangeDefaultDomainAction action, final ExecutionContext context) throws DispatchException {
		// Must run before setDefaultDomain; the username comes from the action, and this check is
		// what stops one user changing another user's default domain.
		checkCurrentUser(contextService, action.getUsername());
		userService.setDefaultDomain(action.getUsername(), action.getDefaultDomain());
		return new ChangeDefaultDomainResult();
	}
}
