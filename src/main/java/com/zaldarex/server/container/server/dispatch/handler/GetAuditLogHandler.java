/*
 * Hands the action unchanged to the audit service, whose getLog returns the result sent back; the
 * handler itself only declares the AUDIT_LOG_VIEW permission.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.shared.action.GetAuditLogAction;
import com.zaldarex.server.container.shared.action.GetAuditLogResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * A page of the audit log entries the filters select, newest first.
 */
public class GetAuditLogHandler extends BaseHandler<GetAuditLogAction, GetAuditLogResult> {

	private final AuditService auditService;

	public GetAuditLogHandler(final AuditService auditService) {
		super(Permission.AUDIT_LOG_VIEW);
		this.auditService = auditService;
	}

	@Override
	public GetAuditLogResult execute(final GetAuditLogAction action, final ExecutionContext context) throws DispatchException {
		// No filtering or paging happens here; all reading of the action is done inside
		// AuditService.getLog.
		return auditService.getLog(action);
	}
}
