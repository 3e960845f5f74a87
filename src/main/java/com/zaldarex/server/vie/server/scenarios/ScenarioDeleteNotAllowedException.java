package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

/**
 * Thrown when a {@link ScenarioService#deleteScenario delete request} is not allowed by the {@link ScenarioService}
 * implementation.
 */
public class ScenarioDeleteNotAllowedException extends ScenarioException {

    /**
     * For serialization.
     */
    private static final long serialVersionUID = 1L;

    private final ScenarioReference scenarioReference;

    /**
     * Creates an {@link Exception} for {@link #getScenarioReference()}.
     */
    public ScenarioDeleteNotAllowedException(final ScenarioReference scenarioReference) {
        // The message names the scenario and then its owner. A null reference throws a
        // NullPointerException while the message is built, so no exception of this type reaches
        // the caller.
        super(NLSResources.getInstance().get("scanarioDeleteNotAllowedException_canNotDeleteScenario",
                new Object[]{scenarioReference.name, scenarioReference.owner}));
        this.scenarioReference = scenarioReference;
    }

    /**
     * @return the {@link ScenarioReference} of the scenario that could not be deleted.
     */
    public ScenarioReference getScenarioReference() {
        return scenarioReference;
    }

}
