package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

/**
 * Thrown when program code tries to {@link ScenarioService#startScenario start a scenario} when the scenario is already running in an environment.
 */
public class ScenarioAlreadyRunningInEnvironmentException extends ScenarioException {

    private static final long serialVersionUID = 1L;

    private final ScenarioReference scenarioReference;

    /**
     * Creates an {@link Exception} for {@link #getScenarioReference()}.
     */
    public ScenarioAlreadyRunningInEnvironmentException(final ScenarioReference scenarioReference) {
        // The order here is environment name, then scenario name, and the owner is left out.
        // scenarioReference.environmentReference must also be non-null.
        super(NLSResources.getInstance().get("scenarioAlreadyRunningInEnvironmentException_canNotStartScenario",
            new Object[]{scenarioReference.environmentReference.name, scenarioReference.name}));
        this.scenarioReference = scenarioReference;
    }

    /**
     * @return the {@link ScenarioReference} of the scenario that could not be started.
     */
    public ScenarioReference getScenarioReference() {
        return scenarioReference;
    }

}
