/*
 * Holds what the server knows about one connected agent: its fixed identity, address,
 * configuration and registration domains, and its changeable status, poll time, HTTP port and
 * capabilities. The two shorter constructors delegate to the full one and fill missing values with
 * null or immutable empty collections. Equality and hashing use only the id, so instances with the
 * same id act as the same key in maps and sets whatever their other state. It implements GWT's
 * IsSerializable so it can travel over GWT RPC.
 */
package com.zaldarex.server.vie.server.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.vie.shared.datamodel.AgentId;
import com.zaldarex.vie.comms1.agent.RegistrationDomain;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Agent implements IsSerializable {

    /**
     * Associated with agent status.
     */
    public enum Status {
        OK, Warning, Disconnected
    }

    private final String remoteAddress;

    private String httpPort;

    /**
     * Null until setStatus is called, and getStatusString relies on it being set.
     */
    private Status status;

    /**
     * Stays 0 until setLastPollTimestamp is called.
     */
    private long lastPollTimestamp;

    private final String id;

    private final String configurationLocation;

    private final Map<String, String> configurationMetadata;

    private final List<RegistrationDomain> registrationDomainsList;

    /**
     * Owned by this instance: setCapabilities replaces its contents in place and getCapabilities
     * hands out copies, so callers cannot change it from outside.
     */
    private final Set<String> capabilities = new HashSet<String>();

    private final Set<String> agentTags;

    private final String identifierName;

    /**
     * Builds an agent known only by host, leaving id, port, configuration location and identifier
     * name null. Because equality rests on id alone, any two agents built this way are equal, e.g.
     * new Agent("a").equals(new Agent("b")) is true.
     */
    public Agent(final String host) {
        this(null, null, host, Collections.<RegistrationDomain> emptyList());
    }

    /**
     * The name becomes the id and httpPort starts null, settable later through setHttpPort.
     * Metadata and tags are immutable empty collections, so adding to them through their getters
     * throws UnsupportedOperationException.
     */
    public Agent(final String name, final String port, final String remoteAddress,
        final List<RegistrationDomain> registrationDomainsList) {

        this(name, remoteAddress, registrationDomainsList, null, null, Collections.<String, String> emptyMap(),
            Collections.<String> emptySet(), null);
    }

    /**
     * Stores the given collections without copying them, so later changes made by the caller show
     * through the getters.
     */
    public Agent(String id, String remoteAddress, List<RegistrationDomain> registrationDomainsList, String httpPort,
        String configurationLocation, final Map<String, String> configurationMetadata, final Set<String> agentTags,
        final String identifierName) {

        this.id = id;
        this.remoteAddress = remoteAddress;
        this.registrationDomainsList = registrationDomainsList;
        this.httpPort = httpPort;
        this.configurationLocation = configurationLocation;
        this.configurationMetadata = configurationMetadata;
        this.agentTags = agentTags;
        this.identifierName = identifierName;
    }

    public String getId() {
        return id;
    }

    /**
     * Wraps the id in a new AgentId on every call.
     */
    public AgentId getLogicalIdentifier() {
        return new AgentId(id);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getLastPollTimestamp() {
        return lastPollTimestamp;
    }

    public void setLastPollTimestamp(long lastPollTimestamp) {
        this.lastPollTimestamp = lastPollTimestamp;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    /**
     * Needs a status to have been set first; with none it throws NullPointerException.
     */
    public String getStatusString() {
        return status.toString();
    }

    public Map<String, String> getConfigurationMetadata() {
        return configurationMetadata;
    }

    /**
     * Hashes only the id, matching equals; a null id gives 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        Agent other = (Agent) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public String getConfigurationLocation() {
        return configurationLocation;
    }

    @Override
    public String toString() {
        return "Agent [remoteAddress=" + remoteAddress + ", httpPort=" + httpPort + "]";
    }

    public List<RegistrationDomain> getRegistrationDomainsList() {
        return registrationDomainsList;
    }

    /**
     * Clearing first makes the call replace the earlier capabilities rather than merge with them;
     * duplicates in the list collapse into one entry.
     */
    public void setCapabilities(final List<String> capabilities) {
        this.capabilities.clear();
        this.capabilities.addAll(capabilities);
    }

    public Set<String> getCapabilities() {
        return new HashSet<String>(capabilities);
    }

    public Set<String> getAgentTags() {
        return agentTags;
    }

    public String getIdentifierName() {
        return identifierName;
    }
}
