package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

/**
 * Thrown when program code wants to {@link ScenarioService#saveScenarioFromCurrentDashboardStatus save a Scenario from the environment}
 * but a Scenario with that name and owner already exists.
 * <p>
 * The {@link #getScenarioReference()} should be presented to users to help them decide whether to overwrite the existing configuration if allowed.
 */
public class ScenarioAlreadyExistsException extends ScenarioException {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the existing scenario's reference so a caller can offer an overwrite instead of only
     * reporting the clash.
     */
    private final ScenarioReference scenarioReference;

    /**
     * Creates an {@link Exception} for {@link #getScenarioReference()}.
     */
    public ScenarioAlreadyExistsException(final ScenarioReference scenarioReference) {
        // Arguments are passed as name, then owner, to match the resource's placeholder order. A
        // null reference throws a NullPointerException here before anything is stored.
        super(NLSResources.getInstance().get("scenarioAlreadyExistsException_scenarioAlreadyExists",
                new Object[]{scenarioReference.name, scenarioReference.owner}));
        this.scenarioReference = scenarioReference;
    }

    /**
     * @return the {@link ScenarioReference} of the scenario that already exists.
     */
    public ScenarioReference getScenarioReference() {
        return scenarioReference;
    }

}
