/*
 * Changes the password of the user running the command: checkCurrentUser rejects any action whose
 * username is not the context user, then the user service changes the password, and an audit entry
 * is written only when it reports a change. The same empty result is returned whether or not the
 * password changed, so the client cannot tell the two apart from it.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.ChangePasswordAction;
import com.zaldarex.server.container.shared.action.ChangePasswordResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Changes the password of the user who sends the action (the profile screen).
 */
public class ChangePasswordHandler extends BaseHandler<ChangePasswordAction, ChangePasswordResult> {

	private final UserService userService;
	private final ContextService contextService;
	private final AuditService auditService;

	public ChangePasswordHandler(final UserService userService, final ContextService contextService, final AuditService auditService) {
		super(Permission.USER_PROFILE_ALTER_PASSWORD);
		this.userService = userService;
		this.contextService = contextService;
		this.auditService = auditService;
	}

	@Override
	public ChangePasswordResult execute(final ChangePasswordAction action, final ExecutionContext context) throws DispatchException {
		checkCurrentUser(contextService, action.getUsername());
		// A false return from changePassword skips the audit entry but still ends in a normal
		// result.
		if (userService.changePassword(action.getUsername(), action.getPassword())) {
			auditService.log(Level.INFO, "changePasswordHandler_passwordChanged", AuditAction.CHANGE_PASSWORD, action.getUsername());
		}
		return new ChangePasswordResult();
	}
}
