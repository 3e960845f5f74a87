/*
 * Revokes the token named by the action. The token's record is looked up before revoking, because
 * the audit entry needs the owning user's name and the description; revokeToken runs even when no
 * record is found, and then no audit entry is written. The empty result does not say whether a
 * token existed.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.shared.action.DeleteSecurityTokenAction;
import com.zaldarex.server.container.shared.action.DeleteSecurityTokenResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Revokes a persistent token.
 */
public class DeleteSecurityTokenHandler extends BaseHandler<DeleteSecurityTokenAction, DeleteSecurityTokenResult> {

	private final TokenService tokenService;
	private final AuditService auditService;

	public DeleteSecurityTokenHandler(final TokenService tokenService, final AuditService auditService) {
		super(Permission.SECURITY_ADMIN);
		this.tokenService = tokenService;
		this.auditService = auditService;
	}

	@Override
	public DeleteSecurityTokenResult execute(final DeleteSecurityTokenAction action, final ExecutionContext context) throws DispatchException {
		// Fetched before revokeToken so the record is in hand for the audit entry below.
		final AuthenticationRecord record = tokenService.getToken(action.getToken(), false);
		tokenService.revokeToken(action.getToken());
		if (record != null) {
			auditService.log(Level.INFO, "deleteSecurityTokenHandler_tokenRevoked", AuditAction.MODIFY_USER, record.userId.name, record.description);
		}
		return new DeleteSecurityTokenResult();
	}
}
