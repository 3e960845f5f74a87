/*
 * Clears the audit log through the audit service and answers with an empty result; the
 * AUDIT_LOG_CLEAR permission passed to the base class is the only rule declared for it.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.shared.action.ClearAuditLogAction;
import com.zaldarex.server.container.shared.action.ClearAuditLogResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Empties the audit log (which then records who did).
 */
public class ClearAuditLogHandler extends BaseHandler<ClearAuditLogAction, ClearAuditLogResult> {

	private final AuditService auditService;

	public ClearAuditLogHandler(final AuditService auditService) {
		super(Permission.AUDIT_LOG_CLEAR);
		this.auditService = auditService;
	}

	@Override
	public ClearAuditLogResult execute(final ClearAuditLogAction action, final ExecutionContext context) throws DispatchException {
		// This handler writes no audit entry of its own around the clear.
		auditService.clear();
		return new ClearAuditLogResult();
	}
}
