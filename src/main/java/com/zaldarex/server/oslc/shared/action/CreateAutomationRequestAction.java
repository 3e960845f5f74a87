/*
 * Action that starts either a stub deployment group or a scenario by wrapping one of the two start
 * actions. Each public constructor builds only its own action and leaves the other field null.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.vie.shared.action.StartScenarioAction;
import com.zaldarex.server.vie.shared.action.StartStubAction;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.StopStubsChoice;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;

public class CreateAutomationRequestAction extends BaseUserAction<CreateAutomationRequestResult> {

    public StartStubAction startStubAction;
    public StartScenarioAction startScenarioAction;

    /**
     * GWT serialization needs a no-argument constructor; this one leaves both actions null.
     */
    @SuppressWarnings("unused")
    CreateAutomationRequestAction() {
    }

    /**
     * Stub path: only startStubAction is set, and startScenarioAction stays null.
     */
    public CreateAutomationRequestAction(StubDeploymentDescriptorGroup deploymentGroup, boolean overrideErrors) {
        startStubAction = new StartStubAction(deploymentGroup, overrideErrors);
    }

    /**
     * Scenario path: only startScenarioAction is set, and startStubAction stays null.
     */
    public CreateAutomationRequestAction(ScenarioId scenarioId, StopStubsChoice clearDownDashboard, boolean overrideErrors) {
        startScenarioAction = new StartScenarioAction(scenarioId, clearDownDashboard, overrideErrors);
    }

    @Override
    public String toString() {
        return "CreateAutomationRequestAction [startStubAction=" + startStubAction + ", startScenarioAction=" + startScenarioAction + "]";
    }
}
