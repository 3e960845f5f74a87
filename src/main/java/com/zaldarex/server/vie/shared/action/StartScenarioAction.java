/*
 * Asks the server to start a saved scenario, and is answered with StartScenarioResult. It carries
 * the scenario id, a StopStubsChoice, and an overrideErrors flag.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.StopStubsChoice;

public class StartScenarioAction extends BaseUserAction<StartScenarioResult> {

    public ScenarioId scenarioId;
    /**
     * Holds the StopStubsChoice under the name clearDownDashboard.
     */
    public StopStubsChoice clearDownDashboard;
    public boolean overrideErrors;

    // For GWT Serialization
    StartScenarioAction() {}

    /**
     * The super() call runs BaseUserAction's no-arg constructor before the fields are set.
     */
    public StartScenarioAction(ScenarioId scenarioId, StopStubsChoice clearDownDashboard, boolean overrideErrors) {
        super();
        this.scenarioId = scenarioId;
        this.clearDownDashboard = clearDownDashboard;
        this.overrideErrors = overrideErrors;
    }

    @Override
    public String toString() {
        // Prints all three fields for logging.
        return "StartScenarioAction [scenarioId=" + scenarioId + ", clearDownDashboard=" + clearDownDashboard
                + ", overrideErrors=" + overrideErrors + "]";
    }

}
