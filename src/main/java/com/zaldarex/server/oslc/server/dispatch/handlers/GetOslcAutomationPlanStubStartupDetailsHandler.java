/*
 * Gathers what a client needs to start a stub from an OSLC automation plan. It resolves the domain
 * and environment from the plan's environment id, parses the plan's id token into a StubUniqueId,
 * and loads that stub definition from the dashboard service. The definition is converted to its
 * wire form, flagged by IsDatabaseStubVisitor when it stubs a database operation, and returned
 * together with the agents of that domain and environment. The two wire factories are built once
 * in the constructor and reused across calls.
 */
package com.zaldarex.server.oslc.server.dispatch.handlers;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.id.StubUniqueId;
import com.zaldarex.server.oslc.server.automation.id.UniqueId;
import com.zaldarex.server.oslc.shared.action.GetOslcAutomationPlanStubStartupDetailsAction;
import com.zaldarex.server.oslc.shared.action.GetOslcAutomationPlanStubStartupDetailsResult;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanId;
import com.zaldarex.server.vie.server.agent.AgentStore;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.dispatch.WireStubFactory;
import com.zaldarex.server.vie.server.dispatch.handler.GetVieStateHandler;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubDefinition;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetOslcAutomationPlanStubStartupDetailsHandler extends
        BaseHandler<GetOslcAutomationPlanStubStartupDetailsAction, GetOslcAutomationPlanStubStartupDetailsResult> {

    private static final Logger log = Logger.getLogger(GetOslcAutomationPlanStubStartupDetailsHandler.class.getName());

    private final DomainService domainService;
    private final DashboardService dashboardService;
    private final AgentStore agentStore;

    /**
     * Created here rather than injected. The agent factory is GetVieStateHandler's nested factory,
     * built over the same domain and dashboard services as this handler.
     */
    private final WireStubFactory wireStubFactory;
    private final GetVieStateHandler.WireAgentFactory wireAgentFactory;

    public GetOslcAutomationPlanStubStartupDetailsHandler(DomainService domainService,
            DashboardService dashboardService, AgentStore agentStore) {
        this.domainService = domainService;
        this.dashboardService = dashboardService;
        this.agentStore = agentStore;

        wireStubFactory = new WireStubFactory();
        wireAgentFactory = new GetVieStateHandler.WireAgentFactory(domainService,
                new DomainDetailsFactory(domainService), dashboardService);
    }

    @Override
    public GetOslcAutomationPlanStubStartupDetailsResult execute(GetOslcAutomationPlanStubStartupDetailsAction action,
            ExecutionContext context) throws DispatchException {
        OslcAutomationPlanId automationPlanId = action.id;
        // The domain and environment are fetched before the token is parsed, so these lookups run
        // even when the token turns out invalid. getStubDefinition and populateAgents both need
        // them.
        Domain domain = domainService.getDomain(automationPlanId.environmentId.domainId);
        Environment environment = domainService.getEnvironment(automationPlanId.environmentId);
        UniqueId uniqueId;
        try {
            // A token that cannot be parsed becomes a ServerSideException, with the parse error
            // kept as the cause.
            uniqueId = UniqueId.from(automationPlanId.id);
        } catch (InvalidIdTokenException e) {
            throw new ServerSideException(e);
        }
        if (uniqueId instanceof StubUniqueId) {
            // The project identifier and stub uuid from the token, together with the domain and
            // environment, locate the stub definition.
            String projectId = ((StubUniqueId) uniqueId).getUniqueProjectIdentifier();
            String stubUuid = ((StubUniqueId) uniqueId).getId();
            StubDefinition stubDefinition = dashboardService.getStubDefinition(domain, environment, projectId, stubUuid);
            // The result is true when any stub link of the definition points to an operation of
            // type DB.
            boolean isDatabaseStub = new IsDatabaseStubVisitor().doSwitch(stubDefinition);
            // The version passed to the wire factory comes from the loaded definition itself.
            WireStubDefinition wireStubDefinition = wireStubFactory.create(stubDefinition,
                    stubDefinition.getVersion(), projectId);
            // populateAgents fills the list it is given rather than returning one, so the list
            // must exist and start empty.
            List<WireAgentInstance> agents = new LinkedList<WireAgentInstance>();
            wireAgentFactory.populateAgents(domain, environment, agentStore, agents);
            return new GetOslcAutomationPlanStubStartupDetailsResult(wireStubDefinition, agents, isDatabaseStub);
        } else {
            // Any parsed id that is not a stub id is refused. The plan id goes only to the server
            // log, and the client sees a generic message.
            log.warning("Non-stub automation plan submitted to retrieve stub details: " + automationPlanId);
            throw new ServerSideException("Cannot load virtual service details");
        }
    }

}
