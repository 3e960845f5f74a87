/*
 * Handles a client request to reset an agent instance described by a WireAgentInstance. The
 * instance's domain and environment are mapped to real objects, and the audit entry is written.
 * Only then is the agent service asked to stop the engine, using the instance id, UUID and name.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.shared.action.ResetAgentAction;
import com.zaldarex.server.vie.shared.action.ResetAgentResult;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * ResetAgentHandler processes reset agent requests originating from the VIE.
 * It records the reset in the audit log and stops the agent's engine.
 */
public class ResetAgentHandler extends BaseHandler<ResetAgentAction, ResetAgentResult> {

	private final AgentService agentService;
	private final AuditService auditService;
	private final DomainDetailsFactory domainDetailsFactory;
	
	public ResetAgentHandler(final AgentService agentService, final AuditService auditService, final DomainDetailsFactory domainDetailsFactory) {
		this.agentService = agentService;
		this.auditService = auditService;
		this.domainDetailsFactory = domainDetailsFactory;
	}

	@Override
	public ResetAgentResult execute(final ResetAgentAction action, final ExecutionContext context) throws DispatchException {

		final WireAgentInstance wireInstance = action.getAgentInstance();

		// An instance lacking its UUID or id gets a success result at once, with no domain lookup,
		// audit entry or engine stop.
		if (wireInstance.getInstanceUUID() == null ||
		    wireInstance.getId() == null) {
			return new ResetAgentResult(true);
		}

		final Domain domain = domainDetailsFactory.toRealDomain(wireInstance.getDomain());
		final Environment environment = domainDetailsFactory.toRealEnvironment(domain, wireInstance.getEnvironment());

		// The audit message key receives the agent's remote address and instance name as
		// arguments, in that order.
		auditService.log(Level.INFO, "resetAgentHandler_clear", AuditAction.CLEAR, new String[] { wireInstance.getRemoteAddress(), wireInstance.getInstanceName() });

		// Stopping comes after the audit call, so a stop that throws still leaves its audit entry
		// behind.
		agentService.stopEngine(domain, environment, wireInstance.getId(), wireInstance.getInstanceUUID(), wireInstance.getInstanceName());

		return new ResetAgentResult(true);
	}

}
