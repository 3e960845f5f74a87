/*
 * Deletes the users the action lists, after dropping any the user service does not know by name,
 * so only existing users are passed to deleteUsers, audited and counted. One audit entry names the
 * users deleted, none is written when the filtered list is empty, and the result carries that
 * list's size.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.DeleteUsersAction;
import com.zaldarex.server.container.shared.action.DeleteUsersResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Deletes users, with their roles in domains and their tokens.
 */
public class DeleteUsersHandler extends BaseHandler<DeleteUsersAction, DeleteUsersResult> {

	private final UserService userService;
	private final AuditService auditService;

	public DeleteUsersHandler(final UserService userService, final AuditService auditService) {
		super(Permission.USER_ADMIN_ALTER);
		this.userService = userService;
		this.auditService = auditService;
	}

	@Override
	public DeleteUsersResult execute(final DeleteUsersAction action, final ExecutionContext context) throws DispatchException {
		final List<User> users = new ArrayList<User>();
		for (User user : action.getUsers()) {
			// E.g. listing a, b and x where x does not exist leaves [a, b]: two users are deleted,
			// the audit entry names that list, and the result count is 2.
			if (userService.getUser(user.getName()) != null) {
				users.add(user);
			}
		}
		userService.deleteUsers(users);
		if (!users.isEmpty()) {
			auditService.log(Level.INFO, "deleteUsersHandler_usersDeleted", AuditAction.DELETE_USERS, users.toString());
		}
		return new DeleteUsersResult(users.size());
	}
}
