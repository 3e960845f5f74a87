/*
 * Asks for the scenario described by newScenarioDetails to be saved against an environment
 * reference, with allowOverwrite as a flag carried along for the handler. The answer comes back as
 * a SaveNewScenarioResult status. All fields are public and set once by the constructor.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

public class SaveNewScenarioAction extends BaseUserAction<SaveNewScenarioResult> {

    public EnvironmentReference environmentReference;
    public ScenarioReference newScenarioDetails;
    public boolean allowOverwrite;
    
    // For GWT Serialization
    SaveNewScenarioAction() {}
    
    public SaveNewScenarioAction(EnvironmentReference environmentReference, ScenarioReference newScenarioDetails, boolean allowOverwrite) {
        super();
        this.environmentReference = environmentReference;
        this.newScenarioDetails = newScenarioDetails;
        this.allowOverwrite = allowOverwrite;
    }

}
