/*
 * Applies a new security configuration and audits each of its two switches that actually changed.
 * It then returns the sender's permissions as they stand afterwards. The old configuration is read
 * before the change so each flag can be compared. Auditing follows only a successful set, so a
 * rejected change leaves no audit entry.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.action.SetSecurityConfigAction;
import com.zaldarex.server.container.shared.action.SetSecurityConfigResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Switches user security and domain-level security on or off, and answers with the sender's permissions after.
 */
public class SetSecurityConfigHandler extends BaseHandler<SetSecurityConfigAction, SetSecurityConfigResult> {

	private final SecurityEnablementService securityEnablementService;
	private final PermissionsServiceFactory permissionsServiceFactory;
	private final AuditService auditService;

	public SetSecurityConfigHandler(final SecurityEnablementService securityEnablementService,
			final PermissionsServiceFactory permissionsServiceFactory, final AuditService auditService) {
		// SECURITY_ADMIN is the permission handed to BaseHandler.
		super(Permission.SECURITY_ADMIN);
		this.securityEnablementService = securityEnablementService;
		this.permissionsServiceFactory = permissionsServiceFactory;
		this.auditService = auditService;
	}

	@Override
	public SetSecurityConfigResult execute(final SetSecurityConfigAction action, final ExecutionContext context) throws DispatchException {
		// Read before setSecurityConfig runs, since reading it afterwards could make old and new
		// compare equal and skip the audit.
		final SecurityConfigDetails old = securityEnablementService.getSecurityConfig();
		final SecurityConfigDetails config = action.getConfig();
		try {
			securityEnablementService.setSecurityConfig(config);
		} catch (IllegalStateException e) {
			// An IllegalStateException from the service becomes a ServerSideException carrying the
			// localized noAdministrator message, and the original exception is not attached.
			throw new ServerSideException(NLSResources.getInstance().get("setSecurityConfigHandler_noAdministrator"));
		}
		// Each flag is checked and audited on its own, so switching both gives two entries and
		// switching neither gives none. Example: security off to on with domain-level unchanged
		// gives one SECURITY_ON entry.
		if (config.securityEnabled != old.securityEnabled) {
			auditService.log(Level.INFO, config.securityEnabled ? "setSecurityConfigHandler_securityOn" : "setSecurityConfigHandler_securityOff",
					config.securityEnabled ? AuditAction.SECURITY_ON : AuditAction.SECURITY_OFF);
		}
		if (config.domainLevelSecurityEnabled != old.domainLevelSecurityEnabled) {
			auditService.log(Level.INFO,
					config.domainLevelSecurityEnabled ? "setSecurityConfigHandler_domainSecurityOn" : "setSecurityConfigHandler_domainSecurityOff",
					config.domainLevelSecurityEnabled ? AuditAction.DOMAIN_SECURITY_ON : AuditAction.DOMAIN_SECURITY_OFF);
		}
		// Permissions are computed after the change, so the client receives the set that applies
		// under the new configuration.
		return new SetSecurityConfigResult(permissions(permissionsServiceFactory, action, action.getDomainId()).getPermissions());
	}
}
