package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;

/**
 * Thrown when it was requested to {@link ScenarioService#saveScenarioFromCurrentDashboardStatus save a Scenario from the environment}
 * but no stubs were running so it doesn't make sense to save the scenario.
 */
public class NoStubsRunningException extends ScenarioException {

    private static final long serialVersionUID = 1L;

    /**
     * Kept so callers can tell users which environment had nothing to save.
     */
    private final EnvironmentReference environmentReference;

    /**
     * Creates an {@link Exception} for {@link #getEnvironmentReference()}.
     */
    public NoStubsRunningException(final EnvironmentReference environmentReference) {
        // The message is resolved once here from environmentReference.name, so a null reference
        // throws a NullPointerException and the text is fixed at construction time.
        super(NLSResources.getInstance().get("noStubsRunningException_canNotCreateScenario", new Object[]{environmentReference.name}));
        this.environmentReference = environmentReference;
    }

    /**
     * @return the {@link EnvironmentReference} of the environment no stubs were running in.
     */
    public EnvironmentReference getEnvironmentReference() {
        return environmentReference;
    }

}
