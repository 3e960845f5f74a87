package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

/**
 * Thrown when a {@link ScenarioService#saveScenarioFromCurrentDashboardStatus scenario save} is not allowed to overwrite the
 * specified {@link ScenarioReference#name}/{@link ScenarioReference#owner} in the environment
 * {@link ScenarioReference#environmentReference}.
 */
public class ScenarioOverwriteNotAllowedException extends ScenarioException {

    private static final long serialVersionUID = 1L;

    private final ScenarioReference scenarioReference;

    /**
     * Creates an {@link Exception} for {@link #getScenarioReference()}.
     */
    public ScenarioOverwriteNotAllowedException(final ScenarioReference scenarioReference) {
        // Only name and owner reach the message, in that order. The environment stays in the
        // stored reference but is left out of the text, and a null reference fails here.
        super(NLSResources.getInstance()
            .get("scenarioOverwriteNotAllowedException_cannotOverwriteScenario", new Object[]{scenarioReference.name, scenarioReference.owner}));
        this.scenarioReference = scenarioReference;
    }

    /**
     * @return the {@link ScenarioReference} of the scenario that could not be overwritten.
     */
    public ScenarioReference getScenarioReference() {
        return scenarioReference;
    }

}
