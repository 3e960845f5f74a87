/*
 * Mutable dashboard row for one stub instance of an operation; only id and name are final, and
 * every other field has a setter so the row can be updated in place. Identity is the id alone:
 * equals and hashCode read only id, so two rows with the same id but different names, metrics or
 * state are equal and land in the same hash bucket. Ordering sorts by name first and uses id only
 * to break ties. Visitors built on the stub-instance adapter reach this row through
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

public class StandardOperationStubInstance implements DashboardRow, StubInstance, Comparable<StandardOperationStubInstance> {
    /**
     * The only field read by equals and hashCode.
     */
    private final String id;
    private final String name;
    private AgentInstanceModel agentInstance;
    private Map<String, WireMetricValue> metrics;
    private ResponseTime responseTime;
    private WireStubState state;
    private EnvironmentDetails environment;
    /**
     * Set at construction and changeable later through setRunningInScenario.
     */
    private boolean runningInScenario;
    private AgentCriteria agentCriteria;

    public StandardOperationStubInstance(String id, String name, AgentInstanceModel agentInstance,
            Map<String, WireMetricValue> metrics, ResponseTime responseTime, WireStubState state,
            EnvironmentDetails environment, boolean runningInScenario, AgentCriteria agentCriteria) {
        this.id = id;
        this.name = name;
        this.agentInstance = agentInstance;
        this.metrics = metrics;
        this.responseTime = responseTime;
        this.state = state;
        this.environment = environment;
        this.runningInScenario = runningInScenario;
        this.agentCriteria = agentCriteria;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AgentInstanceModel getAgentInstance() {
        return agentInstance;
    }

    public void setAgentInstance(AgentInstanceModel agentInstance) {
        this.agentInstance = agentInstance;
    }

    @Override
    public Map<String, WireMetricValue> getMetrics() {
        return metrics;
    }

    public void setMetrics(Map<String, WireMetricValue> metrics) {
        this.metrics = metrics;
    }

    @Override
    public ResponseTime getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(ResponseTime responseTime) {
        this.responseTime = responseTime;
    }

    @Override
    public <R> R accept(DashboardRowVisitor<R> visitor) {
        return visitor.visit(this);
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

    public void setEnvironment(EnvironmentDetails environment) {
        this.environment = environment;
    }

    public boolean isRunningInScenario() {
        return runningInScenario;
    }

    public void setRunningInScenario(boolean runningInScenario) {
        this.runningInScenario = runningInScenario;
    }

    @Override
    public AgentCriteria getAgentCriteria() {
        return this.agentCriteria;
    }

    public void setAgentCriteria(AgentCriteria agentCriteria) {
        this.agentCriteria = agentCriteria;
    }

    @Override
    public int compareTo(StandardOperationStubInstance other) {
        // A null argument sorts before this row, since a positive result means this row is
        // greater.
        if (other == null) {
            return 1;
        }
        // Name is the primary key and must be non-null on both rows; for example, names "alpha"
        // and "beta" give a negative result whatever the ids are.
        int compareTo = this.name.compareTo(other.name);
        if (compareTo == 0) {
            // When the names match, a null id on the other row places this row first by returning
            // -1.
            if (other.id == null) {
                return -1;
            }
            // Reached only when the names match, and this row's id must be non-null; for example,
            // ids "a" and "b" give "a".compareTo("b"), a negative value, so the row with id "a"
            // sorts first.
            compareTo = this.id.compareTo(other.id);
        }
        return compareTo;
    }

    @Override
    public int hashCode() {
        // Standard 31-based hash over id only; a null id gives 31 * 1 + 0 = 31, matching equals,
        // which treats two null ids as equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class comparison rather than instanceof, so an instance of a subclass
        // never equals an instance of this class.
        if (getClass() != obj.getClass())
            return false;
        StandardOperationStubInstance other = (StandardOperationStubInstance) obj;
        // Two null ids count as equal; otherwise the ids must be equal strings.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Includes only id, name, agent instance, metrics and response time; state, environment,
        // the scenario flag and agent criteria are left out.
        return "StandardOperationStubInstance [id=" + id + ", name=" + name + ", agentInstance=" + agentInstance + ", metrics="
                + metrics + ", responseTime=" + responseTime + "]";
    }

}
