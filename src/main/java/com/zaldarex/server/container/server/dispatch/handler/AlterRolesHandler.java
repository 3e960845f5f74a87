/*
 * Handles a client request to add and remove one user's server-wide roles, requiring
 * USER_ADMIN_ALTER, and returns the user as read after the change.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.AlterRolesAction;
import com.zaldarex.server.container.shared.action.AlterRolesResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Gives a user server roles and takes others (the users screen's administrator box).
 */
public class AlterRolesHandler extends BaseHandler<AlterRolesAction, AlterRolesResult> {

	private final UserService userService;
	private final AuditService auditService;

	public AlterRolesHandler(final UserService userService, final AuditService auditService) {
		super(Permission.USER_ADMIN_ALTER);
		this.userService = userService;
		this.auditService = auditService;
	}

	@Override
	public AlterRolesResult execute(final AlterRolesAction action, final ExecutionContext context) throws DispatchException {
		final String name = action.getUser().getName();
		// An entry is audited only when alterRoles answers true, with the roles added and removed
		// in their string forms.
		if (userService.alterRoles(name, action.getRolesToAdd(), action.getRolesToRemove())) {
			auditService.log(Level.INFO, "alterRolesHandler_rolesAltered", AuditAction.ALTER_ROLES, name, action.getRolesToAdd().toString(),
					action.getRolesToRemove().toString());
		}
		// The user is read again by name whether or not anything changed, so the client gets the
		// roles as they now stand.
		return new AlterRolesResult(userService.getUser(name));
	}
}
