/*
 * Grouping row holding only a name and an environment, both final. It has no stub data, so both
 * the stubbable and stub-instance adapters return null for it.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

/**
 * Represents the purely logical grouping of Scenario components, for display purposes.
 */
public class ScenariosVirtualComponent implements DashboardRow {

    private final String name;
    private final EnvironmentDetails environment;

    public ScenariosVirtualComponent(String name, EnvironmentDetails environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    @Override
    public EnvironmentDetails getEnvironment() {
        return environment;
    }

    @Override
    public <R> R accept(DashboardRowVisitor<R> visitor) {
        // Only a visitor that overrides visit(ScenariosVirtualComponent) gets a non-null result
        // for this row.
        return visitor.visit(this);
    }

}
