/*
 * Identifies an engine by its agent and a uuid string, for GWT RPC. Both parts take part in
 * equality and hashing, and either may be null.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class EngineId implements IsSerializable {

	public AgentId agentId;
	public String uuid;

	EngineId() {
		// for GWT
	}

	public EngineId(final AgentId agentId, final String uuid) {
		this.agentId = agentId;
		this.uuid = uuid;
	}

	/**
	 * Convenience form that wraps the agent id string in a new AgentId before delegating.
	 */
	public EngineId(final String agentId, final String uuid) {
		this(new AgentId(agentId), uuid);
	}

	@Override
	public int hashCode() {
		// With both parts null the hash is 0.
		return 31 * ((agentId == null) ? 0 : agentId.hashCode()) + ((uuid == null) ? 0 : uuid.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof EngineId)) {
			return false;
		}
		final EngineId other = (EngineId) obj;
		return (agentId == null ? other.agentId == null : agentId.equals(other.agentId))
				&& (uuid == null ? other.uuid == null : uuid.equals(other.uuid));
	}

	@Override
	public String toString() {
		return "EngineId [agentId=" + agentId + ", uuid=" + uuid + "]";
	}

}
