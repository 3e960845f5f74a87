/*
 * Identifies one agent result by its environment and a number. Two ids are equal only when both
 * parts match, though only the number is printed.
 */
package com.zaldarex.server.vie.shared.agent;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

public class AgentResultId implements IsSerializable {

	public EnvironmentId environmentId;
	public long id;

	AgentResultId() {
		// for GWT
	}

	public AgentResultId(final EnvironmentId environmentId, final long id) {
		this.environmentId = environmentId;
		this.id = id;
	}

	@Override
	public int hashCode() {
		// Folds the long id into an int by XOR-ing its high and low halves. Example: environment
		// null and id 5 gives 31*0+5=5.
		return 31 * ((environmentId == null) ? 0 : environmentId.hashCode()) + (int) (id ^ (id >>> 32));
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof AgentResultId)) {
			return false;
		}
		final AgentResultId other = (AgentResultId) obj;
		// A null environment matches only another null environment.
		return id == other.id
				&& (environmentId == null ? other.environmentId == null : environmentId.equals(other.environmentId));
	}

	/**
	 * @return the number of the result, which the OSLC automation results show as their identifier
	 */
	@Override
	public String toString() {
		// Ids from different environments with the same number print the same.
		return String.valueOf(id);
	}

}
