/*
 * Handles a client request that replaces the roles of a list of users in one domain, requiring
 * DOMAIN_USER_ALTER, and writes one audit entry for the whole change.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.AlterDomainUserRolesAction;
import com.zaldarex.server.container.shared.action.AlterDomainUserRolesResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Gives users the roles in the action's domain in place of those they had; with no roles they leave it.
 */
public class AlterDomainUserRolesHandler extends BaseHandler<AlterDomainUserRolesAction, AlterDomainUserRolesResult> {

	private final UserService userService;
	private final DomainService domainService;
	private final AuditService auditService;

	public AlterDomainUserRolesHandler(final UserService userService, final DomainService domainService, final AuditService auditService) {
		super(Permission.DOMAIN_USER_ALTER);
		this.userService = userService;
		this.domainService = domainService;
		this.auditService = auditService;
	}

	@Override
	public AlterDomainUserRolesResult execute(final AlterDomainUserRolesAction action, final ExecutionContext context) throws DispatchException {
		// Roles are set before the domain is read, so they change even when the lookup below finds
		// nothing.
		userService.setDomainRoles(action.getDomainId(), action.getUsers(), action.getRoles());
		final Domain domain = domainService.getDomain(action.getDomainId());
		// Users and roles are audited in their collections' string forms, and a missing domain is
		// logged with an empty name rather than failing.
		auditService.log(Level.INFO, "alterDomainUserRolesHandler_rolesSet", AuditAction.ALTER_ROLES, domain, null, action.getUsers().toString(),
				action.getRoles().toString(), domain == null ? "" : domain.getName());
		// The result carries no data; the client learns only that the call succeeded.
		return new AlterDomainUserRolesResult();
	}
}
