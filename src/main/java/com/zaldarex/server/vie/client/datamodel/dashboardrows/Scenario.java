/*
 * Dashboard row for a scenario, wrapping a scenario reference together with its environment and a
 * running flag. All three are final and set once, so the row never changes after construction.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

public class Scenario implements DashboardRow {

    private final ScenarioReference scenarioReference;
    private final EnvironmentDetails environment;
    private final boolean onlyScenarioRunning;

    public Scenario(ScenarioReference scenarioReference, EnvironmentDetails environment, boolean onlyScenarioRunning) {
        this.scenarioReference = scenarioReference;
        this.environment = environment;
        this.onlyScenarioRunning = onlyScenarioRunning;
    }

    public String getName() {
        // Reads the reference's public name field directly, so a null reference passed to the
        // constructor makes this throw NullPointerException.
        return scenarioReference.name;
    }

    @Override
    public EnvironmentDetails getEnvironment() {
        return environment;
    }

    public ScenarioReference getScenarioReference() {
        return scenarioReference;
    }

    public boolean isOnlyScenarioRunning() {
        return onlyScenarioRunning;
    }

    @Override
    public <R> R accept(DashboardRowVisitor<R> visitor) {
        // All three adapters here return null for a scenario; only a visitor overriding
        // visit(Scenario) handles it.
        return visitor.visit(this);
    }
}
