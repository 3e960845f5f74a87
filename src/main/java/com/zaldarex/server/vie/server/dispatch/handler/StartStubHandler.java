/*
 * Starts one stub deployment group on agents chosen for its environment. The environment id is
 * read from the group's stub definition, and both its domain and its environment must exist. An
 * agent selector built for that environment turns the group into a deployment pattern. If
 * selection succeeded or the caller asked to override errors, the agent service starts the stubs
 * from that pattern and the handler collects the result id of each start response. Otherwise only
 * the selection summary goes back. A missing domain or environment ends in a ServerSideException.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.agent.AgentCommandService;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.agent.selection.AgentSelector;
import com.zaldarex.server.vie.server.agent.selection.DeploymentPattern;
import com.zaldarex.server.vie.shared.action.StartStubAction;
import com.zaldarex.server.vie.shared.action.StartStubResult;
import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.datamodel.DeploymentPatternStatus;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class StartStubHandler extends BaseHandler<StartStubAction, StartStubResult> {

    private final AgentService agentService;
    private final DomainService domainService;

    public StartStubHandler(AgentService agentService, DomainService domainService) {
        this.agentService = agentService;
        this.domainService = domainService;
    }

    @Override
    public StartStubResult execute(StartStubAction action, ExecutionContext context) throws DispatchException {
        // The environment is not sent separately; it is reached through the group's configuration
        // and its stub definition id.
        StubDeploymentDescriptorGroup deploymentGroup = action.deploymentGroup;
        StubConfigurationDetails stubConfiguration = deploymentGroup.stubConfiguration;
        StubDefinitionId stubId = stubConfiguration.stubDefinitionId;
        EnvironmentId environmentId = stubId.environmentId;

        // The domain is checked first, so when it is missing the message names the domain id
        // rather than the environment.
        Domain domain = domainService.getDomain(environmentId.domainId);
        if (domain == null) {
            throw new ServerSideException("Domain '" + environmentId.domainId.id + "' does not exist");
        }
        Environment environment = domainService.getEnvironment(environmentId);
        if (environment == null) {
            throw new ServerSideException("Environment '" + environmentId.name + "' does not exist");
        }

        // The selector is built for this environment and given this single group before it is
        // asked for a pattern.
        AgentSelector agentSelector = agentService.createAgentSelector(environmentId);
        agentSelector.add(deploymentGroup);
        DeploymentPattern deploymentPattern = agentSelector.performSelection();

        // With overrideErrors set, stubs are started even from a failed selection, using whatever
        // placements the pattern holds.
        if (deploymentPattern.isSuccess() || action.overrideErrors) {
            Collection<AgentCommandService.StartStubResponse> startStubResponses = agentService.startStubs(deploymentPattern, null);

            // The list is sized to the response count and gets one result id per start response,
            // in the order the collection yields them. An empty collection still takes this path
            // and returns an empty list, not the summary-only result.
            List<AgentResultId> resultIds = new ArrayList<AgentResultId>(startStubResponses.size());
            for (AgentCommandService.StartStubResponse startStubResponse : startStubResponses) {
                resultIds.add(startStubResponse.resultId);
            }
            // The status is forced to SUCCESS only after the stubs have been started, so it
            // changes what the client sees, not whether starting happens.
            if (action.overrideErrors) {
                deploymentPattern.agentSelectionSummary.status = DeploymentPatternStatus.SUCCESS;
            }
            return new StartStubResult(deploymentPattern.agentSelectionSummary, resultIds);

        } else {
            return new StartStubResult(deploymentPattern.agentSelectionSummary);

        }

    }
}
