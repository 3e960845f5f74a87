/*
 * Answers whether the username in the action already exists by asking UserService.userExists and
 * wrapping the boolean in a UserExistsResult.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.UserExistsAction;
import com.zaldarex.server.container.shared.action.UserExistsResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Whether a user name is taken, checked while a new user is typed in.
 */
public class UserExistsHandler extends BaseHandler<UserExistsAction, UserExistsResult> {

	private final UserService userService;

	public UserExistsHandler(final UserService userService) {
		// USER_CREATE is the permission handed to BaseHandler.
		super(Permission.USER_CREATE);
		this.userService = userService;
	}

	@Override
	public UserExistsResult execute(final UserExistsAction action, final ExecutionContext context) throws DispatchException {
		// The name is passed as received, so the matching rules are those of UserService.
		return new UserExistsResult(userService.userExists(action.getUsername()));
	}
}
