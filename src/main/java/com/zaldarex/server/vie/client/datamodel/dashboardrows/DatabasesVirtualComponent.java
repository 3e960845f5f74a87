/*
 * Grouping row holding only a name and an environment, both final. Because it carries no stub
 * data, both the stubbable and stub-instance adapters return null for it.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

/**
 * Represents the purely logical grouping of database components, for display purposes.
 */
public class DatabasesVirtualComponent implements DashboardRow {

    private final String name;
    private final EnvironmentDetails environment;

    public DatabasesVirtualComponent(String name, EnvironmentDetails environment) {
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
        // Only a visitor that overrides visit(DatabasesVirtualComponent) gets a non-null result
        // for this row.
        return visitor.visit(this);
    }

}
