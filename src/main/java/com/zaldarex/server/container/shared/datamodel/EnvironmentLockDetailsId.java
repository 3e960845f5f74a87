/*
 * Serializable key that stands for an EnvironmentLockDetails by wrapping the EnvironmentId of its
 * environment. Two lock details for the same environment in the same domain share a key whatever
 * their unlock requests.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class EnvironmentLockDetailsId implements LogicalIdentifier<EnvironmentLockDetails>, IsSerializable {

	public EnvironmentId environmentId;

	EnvironmentLockDetailsId() {
	}

	public EnvironmentLockDetailsId(final DomainDetails domain, final EnvironmentDetails environment) {
		// Built once here; assigning a new name to the environment later does not change this key.
		this.environmentId = environment.getLogicalIdentifier(domain);
	}

	@Override
	public int hashCode() {
		return (environmentId == null) ? 0 : environmentId.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EnvironmentLockDetailsId)) {
			return false;
		}
		final EnvironmentLockDetailsId other = (EnvironmentLockDetailsId) obj;
		return environmentId == null ? other.environmentId == null : environmentId.equals(other.environmentId);
	}
}
