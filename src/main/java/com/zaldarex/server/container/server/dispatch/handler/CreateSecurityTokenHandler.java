/*
 * Issues a persistent token for the user named in the action, with its description, and returns
 * the token's record to the caller. An audit entry is written under MODIFY_USER with the user's
 * name and the description, and SECURITY_ADMIN is the permission declared for it.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.shared.action.CreateSecurityTokenAction;
import com.zaldarex.server.container.shared.action.CreateSecurityTokenResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Makes a persistent token that stands for a user until it is revoked, for tools and scripts.
 */
public class CreateSecurityTokenHandler extends BaseHandler<CreateSecurityTokenAction, CreateSecurityTokenResult> {

	private final TokenService tokenService;
	private final AuditService auditService;

	public CreateSecurityTokenHandler(final TokenService tokenService, final AuditService auditService) {
		super(Permission.SECURITY_ADMIN);
		this.tokenService = tokenService;
		this.auditService = auditService;
	}

	@Override
	public CreateSecurityTokenResult execute(final CreateSecurityTokenAction action, final ExecutionContext context) throws DispatchException {
		// Long.MAX_VALUE, the largest long, is passed as the second argument, so this handler
		// chooses no smaller value for it.
		final AuthenticationRecord record = tokenService.generatePersistentToken(action.getUser().getName(), Long.MAX_VALUE, action.getDescription());
		auditService.log(Level.INFO, "createSecurityTokenHandler_tokenCreated", AuditAction.MODIFY_USER, action.getUser().getName(),
				action.getDescription());
		// The whole record is returned so the caller receives the new token.
		return new CreateSecurityTokenResult(record);
	}
}
