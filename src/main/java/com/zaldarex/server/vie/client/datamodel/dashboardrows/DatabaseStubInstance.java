/*
 * Dashboard row for a stub running against a database, exposing its agent instance, metrics, state
 * and agent criteria through the StubInstance interface. All fields except state are final and set
 * once in the constructor, while setState replaces the state in place so the same row object can
 * be refreshed. Visitors built on the stub-instance adapter reach this row through
 * visit(StubInstance).
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.shared.datamodel.AgentCriteria;
import com.zaldarex.server.vie.shared.datamodel.WireMetricValue;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

import java.util.Map;

public class DatabaseStubInstance implements DashboardRow, StubInstance {
    private final String name;
    private final AgentInstanceModel agentInstance;
    /**
     * Holds the caller's map reference as passed, so later changes to that map show through
     * getMetrics.
     */
    private final Map<String, WireMetricValue> metrics;
    /**
     * The only mutable field; setState is the sole way to change it after construction.
     */
    private WireStubState state;
    private final EnvironmentDetails environment;
    private final AgentCriteria agentCriteria;

    public DatabaseStubInstance(String name, AgentInstanceModel agentInstance, Map<String, WireMetricValue> metrics,
            WireStubState state, EnvironmentDetails environment, AgentCriteria agentCriteria) {
        this.name = name;
        this.metrics = metrics;
        this.agentInstance = agentInstance;
        this.state = state;
        this.environment = environment;
        this.agentCriteria = agentCriteria;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AgentInstanceModel getAgentInstance() {
        return agentInstance;
    }

    @Override
    public Map<String, WireMetricValue> getMetrics() {
        return metrics;
    }

    @Override
    public ResponseTime getResponseTime() {
        // This row has no response-time field, so it always returns null; code reading
        // StubInstance generically must handle null here.
        return null;
    }

    public void setState(WireStubState state) {
        this.state = state;
    }

    @Override
    public WireStubState getState() {
        return state;
    }

    @Override
    public EnvironmentDetails getEnvironment() {
        return environment;
    }

    @Override
    public <R> R accept(DashboardRowVisitor<R> visitor) {
        // Resolves to visit(DatabaseStubInstance); the stub-instance adapter then forwards it to
        // visit(StubInstance).
        return visitor.visit(this);
    }

    @Override
    public AgentCriteria getAgentCriteria() {
        return this.agentCriteria;
    }

}
