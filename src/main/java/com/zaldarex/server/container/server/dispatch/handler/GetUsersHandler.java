/*
 * Returns the users UserService reports, wrapped in a GetUsersResult; the action carries nothing
 * the handler reads.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.GetUsersAction;
import com.zaldarex.server.container.shared.action.GetUsersResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The stored users, for the users screen and for choosing the users of a domain.
 */
public class GetUsersHandler extends BaseHandler<GetUsersAction, GetUsersResult> {

	private final UserService userService;

	public GetUsersHandler(final UserService userService) {
		// DOMAIN_USER_ALTER is handed to BaseHandler, matching GetDomainUsersHandler.
		super(Permission.DOMAIN_USER_ALTER);
		this.userService = userService;
	}

	@Override
	public GetUsersResult execute(final GetUsersAction action, final ExecutionContext context) throws DispatchException {
		return new GetUsersResult(userService.getUsers());
	}
}
