/*
 * A GWT-serializable snapshot of one stub instance. It records the stub's name, version and group,
 * its owning agent, named metrics, response time, lifecycle state, scenario flag and agent
 * criteria. Equality and hashing use stubInstanceUuid alone. As a result, an instance from the
 * one-argument constructor compares equal to a fully populated one with the same id, and can stand
 * in for it in contains or remove on collections of these objects.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Map;

public class WireStubInstance implements IsSerializable {

    private StubInstanceId stubInstanceUuid;
    private String name;
    private String version;
    private String groupLabel;
    private String projectUniqueId;
    private WireAgentInstance agentInstance;
    /**
     * Maps a metric name to its display value. It is stored as given and may be null.
     */
    private Map<String, WireMetricValue> metrics;
    private ResponseTimeDetails responseTime;
    private WireStubState state;
    private boolean runningInScenario;
    private AgentCriteria agentCriteria;

    //GWT serialization
    WireStubInstance() {
    }

    /**
     * Every other field stays null, or false for runningInScenario, so getters on this instance
     * return no data beyond the id.
     */
    public WireStubInstance(StubInstanceId stubInstanceUuid) {
        this.stubInstanceUuid = stubInstanceUuid;
    }

    public WireStubInstance(StubInstanceId stubInstanceUuid, String name, String version, String groupLabel, String projectUniqueId,
            WireAgentInstance agentInstance, Map<String, WireMetricValue> metrics, ResponseTimeDetails responseTime, WireStubState state,
            boolean runningInScenario, AgentCriteria agentCriteria) {
        this.stubInstanceUuid = stubInstanceUuid;
        this.name = name;
        this.version = version;
        this.groupLabel = groupLabel;
        this.projectUniqueId = projectUniqueId;
        this.agentInstance = agentInstance;
        this.metrics = metrics;
        this.responseTime = responseTime;
        this.state = state;
        this.runningInScenario = runningInScenario;
        this.agentCriteria = agentCriteria;
    }

    public StubInstanceId getStubInstanceUuid() {
        return stubInstanceUuid;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public String getProjectUniqueId() {
        return projectUniqueId;
    }

    public WireAgentInstance getAgentInstance() {
        return agentInstance;
    }

    public Map<String, WireMetricValue> getMetrics() {
        return metrics;
    }

    public ResponseTimeDetails getResponseTime() {
        return responseTime;
    }

    public WireStubState getState() {
        return state;
    }

    public boolean isRunningInScenario() {
        return runningInScenario;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on the id. With a null id it is 31.
        result = prime * result + ((stubInstanceUuid == null) ? 0 : stubInstanceUuid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so subclass instances never match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WireStubInstance other = (WireStubInstance) obj;
        // A null id equals only another null id, so all key-only instances built with null are
        // equal to each other.
        if (stubInstanceUuid == null) {
            if (other.stubInstanceUuid != null) {
                return false;
            }
        } else if (!stubInstanceUuid.equals(other.stubInstanceUuid)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // state, runningInScenario and agentCriteria are left out. agentInstance prints with
        // Object's default toString, since WireAgentInstance does not override it.
        return "WireStubInstance [id=" + stubInstanceUuid + ", name=" + name + ", version=" + version + ", groupLabel=" + groupLabel
                + ", projectUniqueId=" + projectUniqueId + ", agentInstance=" + agentInstance + ", stubInstanceUuid=" + stubInstanceUuid + ", metrics="
                + metrics + ", responseTime=" + responseTime + "]";
    }

    public AgentCriteria getAgentCriteria() {
        return agentCriteria;
    }

}
