/*
 * Logical key of a scenario within an environment, made of an EnvironmentId and a numeric id.
 * ScenarioReference.getLogicalIdentifier builds one, and both nullable parts take part in equality
 * and hashing.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

public class ScenarioId implements IsSerializable {

	public EnvironmentId environmentId;
	public Long id;

	ScenarioId() {
		// for GWT
	}

	public ScenarioId(final EnvironmentId environmentId, final Long id) {
		this.environmentId = environmentId;
		this.id = id;
	}

	@Override
	public int hashCode() {
		return 31 * ((environmentId == null) ? 0 : environmentId.hashCode()) + ((id == null) ? 0 : id.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof ScenarioId)) {
			return false;
		}
		final ScenarioId other = (ScenarioId) obj;
		// id is a Long compared with Long.equals, so two separately boxed 42s are equal.
		return (environmentId == null ? other.environmentId == null : environmentId.equals(other.environmentId))
				&& (id == null ? other.id == null : id.equals(other.id));
	}

	@Override
	public String toString() {
		return "ScenarioId [environmentId=" + environmentId + ", id=" + id + "]";
	}

}
