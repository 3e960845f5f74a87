/*
 * Stub definition reference carrying environment, project identifier, definition id, name and
 * version. Equality needs all five to match, while the hash uses only the project identifier and
 * the id. Versions of one definition therefore land in the same bucket but stay unequal.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;

public class StubDefinitionReference implements IsSerializable {

	public EnvironmentReference environmentReference;
	/**
	 * Compared with StubDefinitionId.projectId, and id with its uuid, by
	 * EngineStubDetails.containsInstanceForStub.
	 */
	public String uniqueProjectIdentifier;
	public String id;
	public String name;
	public String version;

	protected StubDefinitionReference() {
		// for GWT
	}

	public StubDefinitionReference(final EnvironmentReference environmentReference, final String uniqueProjectIdentifier,
			final String id, final String name, final String version) {
		this.environmentReference = environmentReference;
		this.uniqueProjectIdentifier = uniqueProjectIdentifier;
		this.id = id;
		this.name = name;
		this.version = version;
	}

	@Override
	public int hashCode() {
		// For example, versions 1 and 2 of the same project and id hash the same, yet a HashSet
		// keeps both because equals also compares the version.
		return 31 * ((uniqueProjectIdentifier == null) ? 0 : uniqueProjectIdentifier.hashCode())
				+ ((id == null) ? 0 : id.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof StubDefinitionReference)) {
			return false;
		}
		final StubDefinitionReference other = (StubDefinitionReference) obj;
		return (environmentReference == null ? other.environmentReference == null
				: environmentReference.equals(other.environmentReference))
				&& (uniqueProjectIdentifier == null ? other.uniqueProjectIdentifier == null
						: uniqueProjectIdentifier.equals(other.uniqueProjectIdentifier))
				&& (id == null ? other.id == null : id.equals(other.id))
				&& (name == null ? other.name == null : name.equals(other.name))
				&& (version == null ? other.version == null : version.equals(other.version));
	}

	@Override
	public String toString() {
		// Leaves environmentReference out of the text although equals compares it, so two
		// references that print alike may still be unequal.
		return "StubDefinitionReference [uniqueProjectIdentifier=" + uniqueProjectIdentifier + ", id=" + id + ", name="
				+ name + ", version=" + version + "]";
	}

}
