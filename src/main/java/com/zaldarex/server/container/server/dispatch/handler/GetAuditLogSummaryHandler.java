/*
 * Serves the audit log summary request by passing the whole action, with its filters, to
 * AuditService and returning the service's result unchanged.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.shared.action.GetAuditLogSummaryAction;
import com.zaldarex.server.container.shared.action.GetAuditLogSummaryResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The number of audit log entries the filters select, and the values to filter by.
 */
public class GetAuditLogSummaryHandler extends BaseHandler<GetAuditLogSummaryAction, GetAuditLogSummaryResult> {

	private final AuditService auditService;

	public GetAuditLogSummaryHandler(final AuditService auditService) {
		// AUDIT_LOG_VIEW is the permission handed to BaseHandler for this action.
		super(Permission.AUDIT_LOG_VIEW);
		this.auditService = auditService;
	}

	@Override
	public GetAuditLogSummaryResult execute(final GetAuditLogSummaryAction action, final ExecutionContext context) throws DispatchException {
		// The action itself is the query, so the service reads the filters straight from it and
		// nothing is copied here.
		return auditService.getSummary(action);
	}
}
