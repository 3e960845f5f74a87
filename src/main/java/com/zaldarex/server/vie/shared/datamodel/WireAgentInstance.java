/*
 * A GWT-serializable snapshot of one agent instance as the client sees it. It holds the agent's
 * address and version, its project and deployment, host stats, connection status, tags, and the
 * stubs it runs. The full constructor fills every field, and the getters hand the stored values
 * back, so a caller who changes a returned list or set also changes this snapshot. Identity is
 * limited to id, instanceName and instanceUUID. Two snapshots of the same agent that differ in
 * status, stats or stubs therefore compare equal and hash alike.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Data structure that represents an agent instance in VIE.
 */
public class WireAgentInstance implements IsSerializable {
    private String id;
    private String remoteAddress;
    private String agentVersion;
    private String instanceName;
    private String instanceUUID;
    private String projectUUID;
    private String projectName;
    private String projectVersion;
    private DomainDetails domain;
    private EnvironmentDetails environment;
    private String deployString;
    private List<WireStubInstance> wireStubs;
    private WireSystemStats wireStats;
    private WireAgentInstanceStatus status;
    private Set<String> agentTags;
    private boolean dedicatedDeployment;
    /**
     * Declared as a Collection, though the constructor only accepts a List.
     */
    private Collection<String> dedicatedDeploymentJvmOptions;

    // for GWT serialisation
    WireAgentInstance() {
    }

    /**
     * Assigns every argument as given, with no null checks and no copying in this code. Note that
     * wireStats comes before wireStubs here, the reverse of the field order. The parameter
     * dedicatedInstance sets the dedicatedDeployment field.
     */
    public WireAgentInstance(String id, String remoteAddress, String agentVersion, String instanceName, String instanceUUID, String projectUUID,
            String projectName, String projectVersion, DomainDetails domain, EnvironmentDetails environment, String deployString, WireSystemStats wireStats,
            List<WireStubInstance> wireStubs, WireAgentInstanceStatus status, Set<String> agentTags, boolean dedicatedInstance, List<String> dedicatedDeploymentJvmOptions) {
        this.id = id;
        this.status = status;
        this.remoteAddress = remoteAddress;
        this.agentVersion = agentVersion;
        this.instanceName = instanceName;
        this.instanceUUID = instanceUUID;
        this.projectUUID = projectUUID;
        this.projectName = projectName;
        this.projectVersion = projectVersion;
        this.domain = domain;
        this.environment = environment;
        this.deployString = deployString;
        this.wireStubs = wireStubs;
        this.wireStats = wireStats;
        this.agentTags = agentTags;
        this.dedicatedDeployment = dedicatedInstance;
        this.dedicatedDeploymentJvmOptions = dedicatedDeploymentJvmOptions;
    }

    public String getId() {
        return id;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getInstanceUUID() {
        return instanceUUID;
    }

    public String getProjectUUID() {
        return projectUUID;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public DomainDetails getDomain() {
        return domain;
    }

    public EnvironmentDetails getEnvironment() {
        return environment;
    }

    public String getDeployString() {
        return deployString;
    }

    public List<WireStubInstance> getWireStubs() {
        return wireStubs;
    }

    public WireSystemStats getWireStats() {
        return wireStats;
    }

    public WireAgentInstanceStatus getStatus() {
        return status;
    }

    public Set<String> getAgentTags() {
        return agentTags;
    }

    /**
     * Builds a new EngineId on each call from id and instanceUUID. That pair is a subset of the
     * three fields that equals compares, so instanceName plays no part in it.
     */
    public EngineId getLogicalIdentifier() {
        return new EngineId(id, instanceUUID);
    }

    public boolean isDedicatedDeployment() {
        return dedicatedDeployment;
    }

    public Collection<String> getDedicatedDeploymentJvmOptions() {
        return dedicatedDeploymentJvmOptions;
    }

    /**
     * Hashes the same three fields that equals compares, which keeps the two consistent. Changing
     * id, instanceName or instanceUUID is impossible after construction because there are no
     * setters, so the hash stays stable.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((instanceName == null) ? 0 : instanceName.hashCode());
        result = prime * result + ((instanceUUID == null) ? 0 : instanceUUID.hashCode());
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
        // Exact class comparison, so a subclass instance is never equal to a WireAgentInstance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WireAgentInstance other = (WireAgentInstance) obj;
        // Null fields compare equal only to null, in the same way for each of the three identity
        // fields.
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (instanceName == null) {
            if (other.instanceName != null) {
                return false;
            }
        } else if (!instanceName.equals(other.instanceName)) {
            return false;
        }
        if (instanceUUID == null) {
            if (other.instanceUUID != null) {
                return false;
            }
        } else if (!instanceUUID.equals(other.instanceUUID)) {
            return false;
        }
        return true;
    }

}
