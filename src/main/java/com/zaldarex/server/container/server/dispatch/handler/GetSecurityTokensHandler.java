/*
 * Gathers two lists into one reply: all users from UserService and the tokens from TokenService.
 * Both are passed to the result as the services return them.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.shared.action.GetSecurityTokensAction;
import com.zaldarex.server.container.shared.action.GetSecurityTokensResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The persistent tokens that have not expired, and the users tokens can be made for.
 */
public class GetSecurityTokensHandler extends BaseHandler<GetSecurityTokensAction, GetSecurityTokensResult> {

	private final TokenService tokenService;
	private final UserService userService;

	public GetSecurityTokensHandler(final TokenService tokenService, final UserService userService) {
		// SECURITY_ADMIN is the permission handed to BaseHandler.
		super(Permission.SECURITY_ADMIN);
		this.tokenService = tokenService;
		this.userService = userService;
	}

	@Override
	public GetSecurityTokensResult execute(final GetSecurityTokensAction action, final ExecutionContext context) throws DispatchException {
		// Users are fetched before tokens; the two calls are independent and neither reads the
		// action.
		return new GetSecurityTokensResult(userService.getUsers(), tokenService.getTokens());
	}
}
