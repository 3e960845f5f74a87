/*
 * Wraps an agent's uuid string. Equality and hashing use only the uuid, and a null uuid equals
 * another null uuid.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class AgentId implements IsSerializable {

	public String uuid;

	AgentId() {
		// for GWT
	}

	public AgentId(final String uuid) {
		this.uuid = uuid;
	}

	@Override
	public int hashCode() {
		return (uuid == null) ? 0 : uuid.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		// The instanceof check makes this false for null or any non-AgentId.
		return obj instanceof AgentId && (uuid == null ? ((AgentId) obj).uuid == null : uuid.equals(((AgentId) obj).uuid));
	}

	@Override
	public String toString() {
		return "AgentId [uuid=" + uuid + "]";
	}

}
