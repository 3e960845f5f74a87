/*
 * Changes the response time setting of one running stub by sending new properties to its agent.
 * The wire domain and environment are converted to server-side objects. The agent instance, stub
 * instance id and stub name are then read from whichever wire stub the action carries.
 * AgentServiceImpl.createProperties turns the requested response time into a property list, and
 * the agent service applies that list to the stub on its agent instance. The result carries no
 * data.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.agent.AgentServiceImpl;
import com.zaldarex.server.vie.shared.action.SetResponseTimeAction;
import com.zaldarex.server.vie.shared.action.SetResponseTimeResult;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;
import com.zaldarex.vie.comms1.agent.Property;

import java.util.List;
import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class SetResponseTimeHandler extends BaseHandler<SetResponseTimeAction, SetResponseTimeResult> {

    private static final Logger logger = Logger.getLogger(SetResponseTimeHandler.class.getName());
    private final AgentService agentService;
    private final DomainDetailsFactory domainDetailsFactory;

    public SetResponseTimeHandler(AgentService agentService, DomainDetailsFactory domainDetailsFactory) {
        this.agentService = agentService;
        this.domainDetailsFactory = domainDetailsFactory;
    }

    @Override
    public SetResponseTimeResult execute(SetResponseTimeAction action, ExecutionContext context) throws DispatchException {
        // The requested type and min/max bounds are logged before the stub check, so the entry
        // appears even when the request is later rejected for carrying no stub.
        logger.info("Altering response time: " + action.getResponseTime().type + " min: " + action.getResponseTime().min + " max: " + action.getResponseTime().max);

        Domain domain = domainDetailsFactory.toRealDomain(action.getDomain());

        EnvironmentDetails environmentDetails = action.getEnvironment();
        Environment environment = domainDetailsFactory.toRealEnvironment(domain, environmentDetails);

        WireStubInstance stub = action.getWireStub();
        WireDatabaseStubInstance dbStub = action.getWireDbStub();
        WireAgentInstance instance;
        StubInstanceId taskInstanceId;
        String stubName;
        // A plain stub wins when both kinds are present. All three values come from the same
        // object, so the instance, id and name always describe one stub.
        if(stub != null) {
            instance = stub.getAgentInstance();
            taskInstanceId = stub.getStubInstanceUuid();
            stubName = stub.getName();
        } else if(dbStub != null) {
            instance = dbStub.getAgentInstance();
            taskInstanceId = dbStub.getStubInstanceUuid();
            stubName = dbStub.getName();
        } else {
            // This is thrown before any properties are built or sent to an agent.
            throw new ServerSideException("Must supply at least one of DatabaseStub or Stub");
        }

        // The static helper on the implementation class is called directly, so this conversion
        // does not go through the injected AgentService.
        List<Property> properties = AgentServiceImpl.createProperties(action.getResponseTime());

        agentService.setProperties(instance, stubName, taskInstanceId, properties, domain, environment);

        return new SetResponseTimeResult();
    }

}
