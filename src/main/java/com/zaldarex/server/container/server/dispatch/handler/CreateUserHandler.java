/*
 * Creates a user through the user service from the action's name and password, auditing only when
 * the service reports the user was created. The same flag is handed back in the result, so a
 * rejected name gives a false result and no audit entry.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.CreateUserAction;
import com.zaldarex.server.container.shared.action.CreateUserResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Creates a user with a password and no roles; not created when the name is blank or taken.
 */
public class CreateUserHandler extends BaseHandler<CreateUserAction, CreateUserResult> {

	private final UserService userService;
	private final AuditService auditService;

	public CreateUserHandler(final UserService userService, final AuditService auditService) {
		super(Permission.USER_CREATE);
		this.userService = userService;
		this.auditService = auditService;
	}

	@Override
	public CreateUserResult execute(final CreateUserAction action, final ExecutionContext context) throws DispatchException {
		// This one flag from createUser drives both the audit entry and the result.
		final boolean created = userService.createUser(action.getUsername(), action.getPassword());
		if (created) {
			auditService.log(Level.INFO, "createUserHandler_userCreated", AuditAction.CREATE_USER, action.getUsername());
		}
		return new CreateUserResult(created);
	}
}
