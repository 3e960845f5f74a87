/*
 * Extends a scenario reference with its stub deployment groups, and adds those groups to the
 * inherited equality, hash and text output.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;

import java.util.Collection;

public class ScenarioDetails extends ScenarioReference {

	public ScenarioDetails(final long id, final String name,
			final String owner,
			final EnvironmentReference environmentReference,
			final ScenarioStatus status,
			final Collection<StubDeploymentDescriptorGroup> stubGroups) {
		super(id, name, owner, environmentReference, status);
		// Keeps the caller's collection; equality follows that collection's equals, so a List and
		// a Set holding the same groups do not match.
		stubs = stubGroups;
	}

	public Collection<StubDeploymentDescriptorGroup> stubs;

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the parent hash so that the inherited fields count, then folds in stubs with
		// the usual multiplier of 31.
		int result = super.hashCode();
		result = prime * result + ((stubs == null) ? 0 : stubs.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// The parent's equality runs first, and the class check after it keeps subclasses apart.
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ScenarioDetails other = (ScenarioDetails) obj;
		if (stubs == null) {
			if (other.stubs != null) {
				return false;
			}
		} else if (!stubs.equals(other.stubs)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "ScenarioDetails [stubs=" + stubs + ", id=" + id + ", name=" + name + ", owner=" + owner
				+ ", environmentReference=" + environmentReference + ", status=" + status + "]";
	}

}
