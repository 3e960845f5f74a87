package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.model.vie1.Scenario;

/**
 * Thrown from {@link ScenarioStore} methods when trying to store a {@link Scenario} but one with the same name, owner and {@link EnvironmentId}
 * exists and no overwrite is allowed.
 */
public class ScenarioAlreadyExistsStoreException extends Exception {

    /**
     * For serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This extends Exception, not ScenarioException, so handlers catching ScenarioException never
     * see it and store callers must handle it separately.
     */
    private final EnvironmentId environmentId;
    private final Scenario scenario;

    /**
     * Creates an {@link Exception} for the specified name, environment and owner.
     */
    public ScenarioAlreadyExistsStoreException(final EnvironmentId environmentId, final Scenario scenario) {
        // Placeholder order is scenario name, environment name, owner. Both arguments must be
        // non-null or construction throws a NullPointerException.
        super(NLSResources.getInstance().get("scenarioAlreadyExistsStoreException_scenarionNameAlreadyExists",
                new Object[]{scenario.getName(), environmentId.name, scenario.getOwner()}));
        this.environmentId = environmentId;
        this.scenario = scenario;
    }

    /**
     * @return the {@link EnvironmentId} the {@link Scenario} was already in.
     */
    public EnvironmentId getEnvironmentId() {
        return environmentId;
    }

    /**
     * @return the {@link Scenario} that already exists in the environment.
     */
    public Scenario getScenario() {
        return scenario;
    }

}
