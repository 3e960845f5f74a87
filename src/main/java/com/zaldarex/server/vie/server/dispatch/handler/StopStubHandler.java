/*
 * Stops one stub instance on its agent. The instance uuid and name come from either a plain stub
 * or a database stub in the action, and the action's domain and environment are first converted to
 * their server-side objects.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.shared.action.StopStubAction;
import com.zaldarex.server.vie.shared.action.StopStubResult;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class StopStubHandler extends BaseHandler<StopStubAction, StopStubResult> {

  private final AgentService agentService;
  private final DomainDetailsFactory domainDetailsFactory;

  public StopStubHandler(AgentService agentService, DomainDetailsFactory domainDetailsFactory) {
    this.agentService = agentService;
    this.domainDetailsFactory = domainDetailsFactory;
  }

  @Override
  public StopStubResult execute(StopStubAction action, ExecutionContext context) throws DispatchException {
    Domain domain = domainDetailsFactory.toRealDomain(action.getDomain());
    EnvironmentDetails environmentDetails = action.getEnvironment();
    Environment environment = domainDetailsFactory.toRealEnvironment(domain, environmentDetails);
    WireStubInstance stub = action.getWireStub();
    WireDatabaseStubInstance dbStub = action.getWireDbStub();
    String stubInstanceUuid, stubName;

    // The plain stub takes precedence, so when both are supplied the database stub is ignored.
    if (stub != null) {
      stubInstanceUuid = stub.getStubInstanceUuid().getStubInstanceUUID();
      stubName = stub.getName();
    } else if (dbStub != null) {
      stubInstanceUuid = dbStub.getStubInstanceUuid().getStubInstanceUUID();
      stubName = dbStub.getName();
    } else {
      // Supplying neither stub is rejected before any agent call is made.
      throw new ServerSideException("Must supply at least one of DatabaseStub or Stub");
    }
    // A ServerSideException from the agent propagates as the handler's failure. On success, a
    // result built with no arguments is returned.
    agentService.stopStubOnAgent(stubInstanceUuid, stubName, domain, environment);

    return new StopStubResult();
  }
}
