/*
 * Holds the result of starting a scenario: the chosen deployment pattern, plus a result id that is
 * set only when the start succeeded.
 */
package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.vie.server.agent.selection.DeploymentPattern;
import com.zaldarex.server.vie.shared.agent.AgentResultId;

public class StartScenarioResponse {
    public AgentResultId resultId;

    public DeploymentPattern deploymentPattern;

    public StartScenarioResponse(DeploymentPattern deploymentPattern, AgentResultId resultId) {
        this.deploymentPattern = deploymentPattern;
        this.resultId = resultId;
    }

    /**
     * This constructor is for a failed start: it leaves resultId null, so isSuccess returns false.
     */
    public StartScenarioResponse(DeploymentPattern deploymentPattern) {
        this.deploymentPattern = deploymentPattern;
    }

    public boolean isSuccess() {
        return resultId != null;
    }
}
