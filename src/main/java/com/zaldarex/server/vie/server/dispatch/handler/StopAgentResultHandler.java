/*
 * Stops either a single running stub or a whole scenario, depending on what the action identifies.
 * When a stub instance id is present, its domain and environment are looked up and the agent
 * command service is told to stop that stub by UUID and name. Otherwise the scenario service stops
 * the scenario given by its id. Failures on the scenario path are wrapped in ServerSideException
 * with the original exception kept. Both paths end with an empty result.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.landscape.DomainNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.EnvironmentNotFoundException;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.agent.AgentCommandService;
import com.zaldarex.server.vie.server.scenarios.ScenarioNotFoundException;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.shared.action.StopAgentResultAction;
import com.zaldarex.server.vie.shared.action.StopAgentResultResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class StopAgentResultHandler extends BaseHandler<StopAgentResultAction, StopAgentResultResult> {

    private final DomainService domainService;
    private final AgentCommandService agentService;
    private final ScenarioService scenarioService;

    public StopAgentResultHandler(DomainService domainService, AgentCommandService agentService, ScenarioService scenarioService) {
        this.domainService = domainService;
        this.agentService = agentService;
        this.scenarioService = scenarioService;
    }

    @Override
    public StopAgentResultResult execute(StopAgentResultAction action, ExecutionContext context) throws DispatchException {

        // The stub instance id decides the path, and the scenario id is read only when it is null.
        if (action.stubInstanceId != null) {
            Domain domain = domainService.getDomain(action.environmentId.domainId);
            Environment environment = domainService.getEnvironment(action.environmentId);
            agentService.stopStubOnAgent(action.stubInstanceId.uuid, action.name, domain, environment);
        } else {
            try {
                scenarioService.stopScenario(action.scenarioId);
            } catch (DomainNotFoundException e) {
                // Unlike the handlers above, which copy only the message, this wraps the whole
                // exception.
                throw new ServerSideException(e);
            } catch (EnvironmentNotFoundException e) {
                throw new ServerSideException(e);
            } catch (ScenarioNotFoundException e) {
                throw new ServerSideException(e);
            }
        }

        return new StopAgentResultResult();
    }
}
