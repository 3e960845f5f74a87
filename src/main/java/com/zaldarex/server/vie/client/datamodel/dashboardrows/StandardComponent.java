/*
 * Immutable dashboard row for a component: name, stub-definition flag and environment are set once
 * in the constructor. As a Stubbable, it is routed by the stubbable adapter to visit(Stubbable).
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

public class StandardComponent implements DashboardRow, Stubbable {

    private final String name;
    private final boolean hasStubDefinitions;
    private final EnvironmentDetails environment;

    public StandardComponent(String name, boolean hasStubDefinitions, EnvironmentDetails environment) {
        this.name = name;
        this.hasStubDefinitions = hasStubDefinitions;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean hasStubDefinitions() {
        return hasStubDefinitions;
    }

    @Override
    public <R> R accept(DashboardRowVisitor<R> visitor) {
        // Resolves to visit(StandardComponent), which the stubbable adapter forwards to
        // visit(Stubbable).
        return visitor.visit(this);
    }

    @Override
    public EnvironmentDetails getEnvironment() {
        return environment;
    }

}
