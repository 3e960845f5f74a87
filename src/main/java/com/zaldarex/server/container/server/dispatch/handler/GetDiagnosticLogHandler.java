/*
 * Delegates the diagnostic log request to DiagnosticLogService, passing the action with its
 * filters and paging, and returns the service's result unchanged.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.diagnosticlogging.DiagnosticLogService;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogAction;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * A page of the diagnostic log entries the filters select, newest first.
 */
public class GetDiagnosticLogHandler extends BaseHandler<GetDiagnosticLogAction, GetDiagnosticLogResult> {

	private final DiagnosticLogService diagnosticLogService;

	public GetDiagnosticLogHandler(final DiagnosticLogService diagnosticLogService) {
		// DIAGNOSTIC_LOG_VIEW is the permission handed to BaseHandler for this action.
		super(Permission.DIAGNOSTIC_LOG_VIEW);
		this.diagnosticLogService = diagnosticLogService;
	}

	@Override
	public GetDiagnosticLogResult execute(final GetDiagnosticLogAction action, final ExecutionContext context) throws DispatchException {
		// No copy or post-processing happens here, so ordering and page size come entirely from
		// the service.
		return diagnosticLogService.getLog(action);
	}
}
