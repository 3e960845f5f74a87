/*
 * Dashboard row for an operation that may have stub definitions. Name, stub-definition flag and
 * environment are final; only the live-system flag changes, through setLiveSystem.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

public class StandardOperation implements DashboardRow, Stubbable {
    private final String name;
    /**
     * No constructor argument sets this, so it holds Java's default false until setLiveSystem is
     * called.
     */
    private boolean liveSystem;
    private final boolean hasStubDefinitions;
    private final EnvironmentDetails environment;
    
    public StandardOperation(String name, boolean hasStubDefinitions, EnvironmentDetails environment) {
        this.name = name;
        this.hasStubDefinitions = hasStubDefinitions;
        this.environment = environment;
    }
    
    public String getName() {
        return name;
    }
    
    public boolean isLiveSystem() {
        return liveSystem;
    }

    public void setLiveSystem(boolean liveSystem) {
        this.liveSystem = liveSystem;
    }

    @Override
    public boolean hasStubDefinitions() {
        return hasStubDefinitions;
    }
    
    @Override
    public <R> R accept(DashboardRowVisitor<R> visitor) {
        // Resolves to visit(StandardOperation), which the stubbable adapter forwards to
        // visit(Stubbable).
        return visitor.visit(this);
    }

    @Override
    public EnvironmentDetails getEnvironment() {
        return environment;
    }

}
