/*
 * Builds the wire instance records for one agent, found by the ID inside the action. Agent details
 * and agent status both come from the agent store. Only when both exist is each reported instance
 * turned into a wire record by a factory taken from the VIE state handler. Per-instance engine
 * status is added to a record when it can be found. A missing agent or status yields an empty
 * list, not an error.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscape;
import com.zaldarex.server.proxies.shared.action.GetAgentInstancesAction;
import com.zaldarex.server.proxies.shared.action.GetAgentInstancesResult;
import com.zaldarex.server.vie.server.agent.AgentStore;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.dispatch.handler.GetVieStateHandler;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Handler for fetching information about all known instances
 * reporting on a given agent.
 */
public class GetAgentInstancesHandler extends BaseHandler<GetAgentInstancesAction, GetAgentInstancesResult> {

  private final AgentStore agentStore;
  /**
   * Built in the constructor from the domain and dashboard services, not passed in by the caller.
   */
  private final GetVieStateHandler.WireAgentFactory wireAgentFactory;

  public GetAgentInstancesHandler(
      AgentStore agentStore, 
      DomainService domainService, 
      DashboardService dashboardService) {

    this.agentStore = agentStore;
    
    wireAgentFactory = new GetVieStateHandler.WireAgentFactory(
        domainService,
        new DomainDetailsFactory(domainService),
        dashboardService);
  }

  @Override
  public GetAgentInstancesResult execute(GetAgentInstancesAction action,
      ExecutionContext context) throws DispatchException {

    List<WireAgentInstance> wires = new ArrayList<>();
    String agentId = action.getAgent().getId();
    Agent thisAgent = agentStore.getAgent(agentId);
    AgentStatus agentStatus = agentStore.getStatus(agentId);

    // Both lookups must return non-null. If either is missing the loop is skipped and the result
    // carries zero instances.
    if (thisAgent != null && agentStatus != null) {
      // NOTE: iterating over a copy of the instances list
      //       from AgentStatus
      List<Instance> instances = new ArrayList<>(agentStatus.getInstances()); 
      for (Instance instance : instances) {
        WireAgentInstance wire = wireAgentFactory.create(thisAgent, agentStatus, instance);

        // Engine status is keyed by agent ID plus instance UUID, so an instance without a UUID
        // keeps only the fields that create set.
        if (instance.getUuid() != null) {
          EngineInstanceStatus instanceStatus = agentStore.getStatus(agentId, instance.getUuid());
          if (instanceStatus != null) {
            // Passes the wildcard domain and environment constants, not a particular domain and
            // environment pair.
            wireAgentFactory.populateAgentWireStubs(
                DomainLandscape.DOMAIN_WILDCARD, 
                DomainLandscape.ENVIRONMENT_WILDCARD, 
                instance, 
                instanceStatus, 
                wire);
          }
        }
        // Each instance is added once, whether or not its status stubs were filled in.
        wires.add(wire);
      }
    }

    return new GetAgentInstancesResult(wires);
  }

}
