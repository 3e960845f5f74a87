/*
 * Handles a reset request for one stub instance by clearing its entry on the dashboard. The
 * action's wire domain and environment are converted to server-side objects through the domain
 * details factory. The stub instance UUID is taken from whichever wire stub the action carries,
 * and the dashboard service is asked to clear that instance in that environment. An empty result
 * signals success, and a request carrying neither kind of stub ends in a ServerSideException.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.agent.AgentInstructor;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.shared.action.ResetStubAction;
import com.zaldarex.server.vie.shared.action.ResetStubResult;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class ResetStubHandler extends BaseHandler<ResetStubAction, ResetStubResult> {

    private final DomainDetailsFactory domainDetailsFactory;
    private final DashboardService dashboardService;
    private final AgentInstructor agentInstructor;

    public ResetStubHandler(DomainDetailsFactory domainDetailsFactory,
            DashboardService dashboardService,
            AgentInstructor agentInstructor) {
        this.domainDetailsFactory = domainDetailsFactory;
        this.dashboardService = dashboardService;
        this.agentInstructor = agentInstructor;
    }

    @Override
    public ResetStubResult execute(ResetStubAction action, ExecutionContext context) throws DispatchException {
        Domain domain = domainDetailsFactory.toRealDomain(action.getDomain());
        EnvironmentDetails environmentDetails = action.getEnvironment();
        // The environment is resolved against the domain just converted, so the domain conversion
        // has to come first.
        Environment environment = domainDetailsFactory.toRealEnvironment(domain, environmentDetails);

        WireStubInstance stub = action.getWireStub();
        WireDatabaseStubInstance dbStub = action.getWireDbStub();
        String stubInstanceUuid;
        // A plain stub takes precedence, so when the action carries both kinds the database stub
        // is ignored. Only the UUID string is kept, because clearing the dashboard needs nothing
        // else from the wire object.
        if(stub != null) {
            stubInstanceUuid = stub.getStubInstanceUuid().getStubInstanceUUID();
        } else if(dbStub != null) {
            stubInstanceUuid = dbStub.getStubInstanceUuid().getStubInstanceUUID();
        } else {
            // This is thrown before any dashboard call, so a request with no stub leaves dashboard
            // state unchanged.
            throw new ServerSideException("Must supply at least one of DatabaseStub or Stub");
        }

        dashboardService.clearStubInstance(domain, environment, stubInstanceUuid);

        return new ResetStubResult();
    }

}
