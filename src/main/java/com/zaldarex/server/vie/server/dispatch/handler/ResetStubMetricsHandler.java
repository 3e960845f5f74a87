/*
 * Resets the runtime metrics of one running stub by forwarding the request to the agent that hosts
 * it. The wire domain and environment are converted to server-side objects, and the stub's
 * recorded instance is looked up on the dashboard by its UUID. The agent and agent-instance
 * identifiers stored on that record tell the agent service where to send the reset. The returned
 * result carries no data.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.shared.action.ResetStubMetricsAction;
import com.zaldarex.server.vie.shared.action.ResetStubMetricsResult;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class ResetStubMetricsHandler extends BaseHandler<ResetStubMetricsAction, ResetStubMetricsResult> {

    private final DomainDetailsFactory domainDetailsFactory;
    private final DashboardService dashboardService;
    private final AgentService agentService;

    public ResetStubMetricsHandler(DomainDetailsFactory domainDetailsFactory,
            DashboardService dashboardService, AgentService agentService) {
        this.domainDetailsFactory = domainDetailsFactory;
        this.dashboardService = dashboardService;
        this.agentService = agentService;
    }

    @Override
    public ResetStubMetricsResult execute(ResetStubMetricsAction action, ExecutionContext context) throws DispatchException {
        Domain domain = domainDetailsFactory.toRealDomain(action.getDomain());
        EnvironmentDetails environmentDetails = action.getEnvironment();
        Environment environment = domainDetailsFactory.toRealEnvironment(domain, environmentDetails);
        StubInstanceId stubInstanceUUID = action.getStubInstanceUUID();

        // The dashboard lookup is what links a stub UUID to its agent; without this record the
        // handler has no agent or agent instance to address.
        StubInstance stubToStop = dashboardService.getStubInstance(domain, environment, stubInstanceUUID.getStubInstanceUUID());
        // A null lookup means the dashboard holds no record for this UUID in this domain and
        // environment, so nothing is sent to any agent.
        if (stubToStop == null) {
            throw new ServerSideException("Stub metadata could not be found");
        }

        String agentUuid = stubToStop.getAgentId();
        String agentInstanceUuid = stubToStop.getInstanceId();
        // The task instance id given to the agent is the stub instance UUID as stored on the
        // dashboard record, not the id object taken from the action.
        String taskInstanceId = stubToStop.getStubInstanceUUID();
        agentService.resetMetrics(domain, environment, agentUuid, agentInstanceUuid, taskInstanceId);

        return new ResetStubMetricsResult();
    }

}
