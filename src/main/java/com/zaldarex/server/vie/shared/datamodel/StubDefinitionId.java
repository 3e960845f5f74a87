/*
 * Key of a stub definition made of the environment, the project id and the definition uuid. All
 * three parts are nullable, and all three take part in equality and hashing.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

public class StubDefinitionId implements IsSerializable {

	public EnvironmentId environmentId;
	/**
	 * EngineStubDetails.containsInstanceForStub matches projectId against a reference's
	 * uniqueProjectIdentifier and uuid against its id. It does not check environmentId there, and
	 * a null projectId or uuid never matches.
	 */
	public String projectId;
	public String uuid;

	StubDefinitionId() {
		// for GWT
	}

	public StubDefinitionId(final EnvironmentId environmentId, final String projectId, final String uuid) {
		this.environmentId = environmentId;
		this.projectId = projectId;
		this.uuid = uuid;
	}

	@Override
	public int hashCode() {
		// The hash is 31*(31*env + project) + uuid, with null parts counted as 0. For example, a
		// null environment gives 31*hash(projectId) + hash(uuid).
		int result = (environmentId == null) ? 0 : environmentId.hashCode();
		result = 31 * result + ((projectId == null) ? 0 : projectId.hashCode());
		return 31 * result + ((uuid == null) ? 0 : uuid.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof StubDefinitionId)) {
			return false;
		}
		final StubDefinitionId other = (StubDefinitionId) obj;
		return (environmentId == null ? other.environmentId == null : environmentId.equals(other.environmentId))
				&& (projectId == null ? other.projectId == null : projectId.equals(other.projectId))
				&& (uuid == null ? other.uuid == null : uuid.equals(other.uuid));
	}

	@Override
	public String toString() {
		return "StubDefinitionId [environmentId=" + environmentId + ", projectId=" + projectId + ", uuid=" + uuid + "]";
	}

}
