/*
 * Sets the one password the action carries on every user it lists, collecting the names for which
 * the user service reports a change. A single audit entry names all changed users, none is written
 * when nothing changed, and the result gives the count. There is no current-user check here; the
 * only rule the handler declares is the USER_ADMIN_PASSWORD permission.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.ChangePasswordsAction;
import com.zaldarex.server.container.shared.action.ChangePasswordsResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Gives users a new password (the users screen).
 */
public class ChangePasswordsHandler extends BaseHandler<ChangePasswordsAction, ChangePasswordsResult> {

	private final UserService userService;
	private final AuditService auditService;

	public ChangePasswordsHandler(final UserService userService, final AuditService auditService) {
		super(Permission.USER_ADMIN_PASSWORD);
		this.userService = userService;
		this.auditService = auditService;
	}

	@Override
	public ChangePasswordsResult execute(final ChangePasswordsAction action, final ExecutionContext context) throws DispatchException {
		final List<String> changed = new ArrayList<String>();
		for (User user : action.getUsers()) {
			if (userService.changePassword(user.getName(), action.getPassword())) {
				changed.add(user.getName());
			}
		}
		// With users a, b and c where only b's change returns false, changed is [a, c]: one entry
		// with text "[a, c]" is audited and the result count is 2.
		if (!changed.isEmpty()) {
			auditService.log(Level.INFO, "changePasswordsHandler_passwordsChanged", AuditAction.CHANGE_PASSWORDS, changed.toString());
		}
		return new ChangePasswordsResult(changed.size());
	}
}
