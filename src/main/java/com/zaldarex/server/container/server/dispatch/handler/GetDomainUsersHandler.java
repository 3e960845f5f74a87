/*
 * Returns the users with roles in one domain by passing the action's domain id to UserService and
 * wrapping the answer in a GetDomainUsersResult.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.GetDomainUsersAction;
import com.zaldarex.server.container.shared.action.GetDomainUsersResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The users who have roles in the action's domain, with those roles.
 */
public class GetDomainUsersHandler extends BaseHandler<GetDomainUsersAction, GetDomainUsersResult> {

	private final UserService userService;

	public GetDomainUsersHandler(final UserService userService) {
		// DOMAIN_USER_ALTER is handed to BaseHandler, the same permission GetUsersHandler passes.
		super(Permission.DOMAIN_USER_ALTER);
		this.userService = userService;
	}

	@Override
	public GetDomainUsersResult execute(final GetDomainUsersAction action, final ExecutionContext context) throws DispatchException {
		// The domain id is forwarded to UserService as received.
		return new GetDomainUsersResult(userService.getDomainUsers(action.getDomainId()));
	}
}
