package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;

/**
 * Thrown when program code tries to get a specific {@link ScenarioService#getScenarioDetails(ScenarioId) scenario} but no scenario with that
 * {@link ScenarioId} exists.
 */
public class ScenarioNotFoundException extends ScenarioException {

    private static final long serialVersionUID = 1L;

    private final ScenarioId scenarioId;

    /**
     * Creates an {@link Exception} for {@link #getScenarioId()}.
     */
    public ScenarioNotFoundException(final ScenarioId scenarioId) {
        // Unlike its siblings, this accepts a null ScenarioId and shows "null". A non-null id
        // whose id field is null still throws a NullPointerException.
        super(NLSResources.getInstance().get("scenarioNotFoundException_couldNotFindScenarioWithID", new Object[]{(scenarioId == null ? "null" : scenarioId.id
            .toString())}));
        this.scenarioId = scenarioId;
    }

    /**
     * @return the invalid {@link ScenarioId}.
     */
    public ScenarioId getScenarioId() {
        return scenarioId;
    }

}
