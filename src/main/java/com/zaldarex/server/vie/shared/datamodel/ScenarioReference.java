/*
 * Scenario as passed over GWT RPC, with id, name, owner, environment reference and status.
 * getLogicalIdentifier turns it into a ScenarioId key, and equality needs all five fields to
 * match.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;

public class ScenarioReference implements IsSerializable {

	public Long id;
	public String name;
	public String owner;
	public EnvironmentReference environmentReference;
	public ScenarioStatus status;

	protected ScenarioReference() {
		// for GWT
	}

	/**
	 * A scenario known by name only: a new one to be saved, or an example to search with.
	 */
	public ScenarioReference(final String name) {
		// Leaves id, owner, environment and status null. Two new ScenarioReference("Smoke")
		// objects are therefore equal, and one with any other field set is not.
		this.name = name;
	}

	public ScenarioReference(final long id, final String name, final String owner,
			final EnvironmentReference environmentReference, final ScenarioStatus status) {
		// The primitive long is boxed into the Long field, so references made here never have a
		// null id.
		this.id = id;
		this.name = name;
		this.owner = owner;
		this.environmentReference = environmentReference;
		this.status = status;
	}

	public ScenarioId getLogicalIdentifier() {
		// Needs environmentReference to be set; a reference made by the name-only constructor
		// throws NullPointerException here.
		return new ScenarioId(environmentReference.getLogicalIdentifier(), id);
	}

	@Override
	public int hashCode() {
		return 31 * ((id == null) ? 0 : id.hashCode()) + ((name == null) ? 0 : name.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		// getClass is used here instead of instanceof, so an instance of a subclass never equals a
		// plain ScenarioReference.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final ScenarioReference other = (ScenarioReference) obj;
		return (id == null ? other.id == null : id.equals(other.id))
				&& (name == null ? other.name == null : name.equals(other.name))
				&& (owner == null ? other.owner == null : owner.equals(other.owner))
				&& (environmentReference == null ? other.environmentReference == null
						: environmentReference.equals(other.environmentReference))
				&& status == other.status;
	}

}
