/*
 * Carries the scenario references to stop in a single request, holding the caller's list itself
 * rather than a copy, so later edits to that list show through.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.List;

public class StopScenariosAction extends BaseAction<StopScenariosResult> {

    public List<ScenarioReference> scenarios;
    
    // For GWT Serialization
    StopScenariosAction() {
    }
    
    public StopScenariosAction(List<ScenarioReference> scenarios) {
        super();
        this.scenarios = scenarios;
    }

}
