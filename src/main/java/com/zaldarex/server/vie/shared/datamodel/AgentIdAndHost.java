/*
 * Pairs an AgentId with a hostname. Two values are equal only when both parts match, so the same
 * agent under a different hostname counts as different.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class AgentIdAndHost implements IsSerializable {

	public AgentId agentId;
	public String hostname;

	AgentIdAndHost() {
		// for GWT
	}

	public AgentIdAndHost(final AgentId agentId, final String hostname) {
		this.agentId = agentId;
		this.hostname = hostname;
	}

	/**
	 * Wraps the string in a new AgentId, so it compares by uuid like the other constructor.
	 */
	public AgentIdAndHost(final String agentId, final String hostname) {
		this(new AgentId(agentId), hostname);
	}

	@Override
	public int hashCode() {
		// Example with both parts null: 31*0+0=0.
		return 31 * ((agentId == null) ? 0 : agentId.hashCode()) + ((hostname == null) ? 0 : hostname.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof AgentIdAndHost)) {
			return false;
		}
		final AgentIdAndHost other = (AgentIdAndHost) obj;
		// Each part treats null as a value, matching only another null.
		return (agentId == null ? other.agentId == null : agentId.equals(other.agentId))
				&& (hostname == null ? other.hostname == null : hostname.equals(other.hostname));
	}

	@Override
	public String toString() {
		return "AgentIdAndHost [agentId=" + agentId + ", hostname=" + hostname + "]";
	}

}
