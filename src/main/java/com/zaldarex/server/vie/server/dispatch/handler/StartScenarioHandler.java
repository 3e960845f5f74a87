/*
 * Starts a saved scenario and reports how its stubs were placed on agents. The scenario id, the
 * clear-down-dashboard flag and the override-errors flag are passed straight to the scenario
 * service. Its response carries a deployment pattern and, on success, an agent result id. When no
 * exception occurs, the agent selection summary from that pattern is returned, and the result id
 * is added only when the start succeeded. Lookup, scenario and agent-availability failures are all
 * rethrown as ServerSideException carrying the original message.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.domains.landscape.DomainOrEnvironmentNotFoundException;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.agent.selection.DeploymentPattern;
import com.zaldarex.server.vie.server.rest.NoAgentAvailableException;
import com.zaldarex.server.vie.server.scenarios.ScenarioException;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.server.scenarios.StartScenarioResponse;
import com.zaldarex.server.vie.shared.action.StartScenarioAction;
import com.zaldarex.server.vie.shared.action.StartScenarioResult;
import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.datamodel.DeploymentPatternStatus;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class StartScenarioHandler extends BaseHandler<StartScenarioAction, StartScenarioResult> {

    private final ScenarioService scenarioService;

    public StartScenarioHandler(ScenarioService scenarioService) {
        this.scenarioService = scenarioService;
    }

    @Override
    public StartScenarioResult execute(StartScenarioAction action, ExecutionContext context) throws DispatchException {
        try {
            StartScenarioResponse startResult = scenarioService.startScenario(
                    action.scenarioId, action.clearDownDashboard, action.overrideErrors);
            DeploymentPattern deploymentPattern = startResult.deploymentPattern;
            // The status is overwritten before either result is built, so with overrideErrors set
            // the returned summary reads SUCCESS whatever the selection reported.
            if (action.overrideErrors) {
                deploymentPattern.agentSelectionSummary.status = DeploymentPatternStatus.SUCCESS;
            }
            if (startResult.isSuccess()) {
                AgentResultId resultId = startResult.resultId;
                return new StartScenarioResult(deploymentPattern.agentSelectionSummary, resultId);

            } else {
                // With no result id, the client gets no started run to follow, only the selection
                // summary that explains the outcome.
                return new StartScenarioResult(deploymentPattern.agentSelectionSummary);
            }

        } catch (DomainOrEnvironmentNotFoundException e) {
            throw new ServerSideException(e.getMessage());
        } catch (ScenarioException e) {
            throw new ServerSideException(e.getMessage());
        } catch(NoAgentAvailableException e) {
            throw new ServerSideException(e.getMessage());
        }
    }
}
