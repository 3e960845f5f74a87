/*
 * Clones an existing stub instance onto agents picked by the caller's criteria. The handler
 * resolves the domain and environment, confirms the stub exists, asks an agent selector built for
 * the environment to plan a deployment for the clone, and starts the stubs when the plan succeeded
 * or the caller chose to override errors. The selection summary is returned either way, so a
 * failed plan reaches the client as a result rather than as an exception.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.agent.AgentCommandService;
import com.zaldarex.server.vie.server.agent.selection.AgentSelector;
import com.zaldarex.server.vie.server.agent.selection.DeploymentPattern;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.shared.action.CloneStubInstanceAction;
import com.zaldarex.server.vie.shared.action.CloneStubInstanceResult;
import com.zaldarex.server.vie.shared.datamodel.DeploymentPatternStatus;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class CloneStubInstanceHandler extends BaseHandler<CloneStubInstanceAction, CloneStubInstanceResult> {

    private final DomainService domainService;
    private final DashboardService dashboardService;
    private final AgentCommandService agentCommandService;

    public CloneStubInstanceHandler(DomainService domainService, DashboardService dashboardService,
            AgentCommandService agentCommandService) {
        this.domainService = domainService;
        this.dashboardService = dashboardService;
        this.agentCommandService = agentCommandService;
    }

    @Override
    public CloneStubInstanceResult execute(CloneStubInstanceAction action, ExecutionContext executionContext)
            throws DispatchException {

        // Both lookups must succeed; if either returns null, the else branch reports the
        // environment as not found, even when it is the domain that is missing.
        Domain domain = domainService.getDomain(action.environmentId.domainId);
        Environment env = domainService.getEnvironment(action.environmentId);
        if (domain != null && env != null) {

            StubInstance stubToClone = dashboardService.getStubInstance(domain, env, action.stubInstanceId);
            if (stubToClone == null) {
                throw new ServerSideException(VieNLSResources.getInstance()
                        .get("CloneStubInstanceHandler_couldNotFindStub"));
            }

            AgentSelector agentSelector = agentCommandService.createAgentSelector(action.environmentId);

            // The descriptor registered here is what performSelection plans for: the source stub's
            // id plus the caller's agent criteria.
            agentSelector.addClonedStubDeploymentDescriptor(action.stubInstanceId, action.agentCriteria);

            DeploymentPattern deploymentPattern = agentSelector.performSelection();

            // With overrideErrors set, stubs are started even from a pattern that reports failure.
            if (deploymentPattern.isSuccess() || action.overrideErrors) {

                // deploy the stubs

                agentCommandService.startStubs(deploymentPattern, null);

                // change status in summary
                if (action.overrideErrors) {
                    // Rewrites the summary so the client sees success after an override, even
                    // though the selection itself reported failure.
                    deploymentPattern.agentSelectionSummary.status = DeploymentPatternStatus.SUCCESS;
                }
            }
            // Also reached when selection failed without an override; nothing has been started,
            // and the summary carries the failure status.
            return new CloneStubInstanceResult(deploymentPattern.agentSelectionSummary);
        } else {
            throw new ServerSideException(VieNLSResources.getInstance()
                        .get("CloneStubInstanceHandler_couldNotFindEnv"));
        }

    }
}
