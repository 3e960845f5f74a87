/*
 * Holds one agent's result from a stub deployment as public fields that GWT RPC can serialize:
 * agent and instance ids, the deploy string, the stub instance id and a metrics map. equals
 * compares all five fields, so two results match only when each field is equal or null on both
 * sides. hashCode mixes the same five fields, so equal objects always get equal hashes.
 */
package com.zaldarex.server.vie.shared.agent;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;

import java.util.Map;

public class StubAgentResult implements IsSerializable {

	public String agentUUID;
	public String deployString;
	public String agentInstanceUuid;
	public StubInstanceId stubInstanceId;
	/**
	 * The map reference is stored as passed, so later changes the caller makes to it show up here
	 * and change equals and hashCode.
	 */
	public Map<String, String> metrics;

	/**
	 * GWT serialization needs this package-private no-arg constructor; all fields stay null until
	 * they are set.
	 */
	StubAgentResult() {
		// for GWT
	}

	public StubAgentResult(final String agentUUID, final String deployString,
			final String agentInstanceUuid, final StubInstanceId stubInstanceId,
			final Map<String, String> metrics) {
		this.agentUUID = agentUUID;
		this.deployString = deployString;
		this.agentInstanceUuid = agentInstanceUuid;
		this.stubInstanceId = stubInstanceId;
		this.metrics = metrics;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running value by 31 and adds the next field's hash, with null
		// counting as 0. The field order fixes the final number.
		result = prime * result + ((agentUUID == null) ? 0 : agentUUID.hashCode());
		result = prime * result + ((deployString == null) ? 0 : deployString.hashCode());
		result = prime * result
				+ ((agentInstanceUuid == null) ? 0 : agentInstanceUuid.hashCode());
		result = prime * result + ((metrics == null) ? 0 : metrics.hashCode());
		result = prime * result + ((stubInstanceId == null) ? 0 : stubInstanceId.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This checks for the exact class rather than using instanceof, so an instance of a
		// subclass never equals a StubAgentResult.
		if (getClass() != obj.getClass())
			return false;
		final StubAgentResult other = (StubAgentResult) obj;
		if (agentUUID == null) {
			if (other.agentUUID != null)
				return false;
		} else if (!agentUUID.equals(other.agentUUID))
			return false;
		if (deployString == null) {
			if (other.deployString != null)
				return false;
		} else if (!deployString.equals(other.deployString))
			return false;
		if (agentInstanceUuid == null) {
			if (other.agentInstanceUuid != null)
				return false;
		} else if (!agentInstanceUuid.equals(other.agentInstanceUuid))
			return false;
		if (metrics == null) {
			if (other.metrics != null)
				return false;
		} else if (!metrics.equals(other.metrics))
			return false;
		if (stubInstanceId == null) {
			if (other.stubInstanceId != null)
				return false;
		} else if (!stubInstanceId.equals(other.stubInstanceId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "StubAgentResult [agentUUID=" + agentUUID + ", deployString="
				+ deployString + ", agentInstanceUuid="
				+ agentInstanceUuid + ", stubInstanceId=" + stubInstanceId
				+ ", metrics=" + metrics + "]";
	}
	
}
