/*
 * Serializable view of one environment's lock that joins the domain, the environment and an unlock
 * request, which may be null. Equality and hashing go through getLogicalIdentifier, so domain and
 * environment must both be non-null before either is called.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class EnvironmentLockDetails implements IsSerializable {

	public DomainDetails domain;
	public EnvironmentDetails environment;
	public EnvironmentUnlockRequest request;

	EnvironmentLockDetails() {
	}

	public EnvironmentLockDetails(final DomainDetails domain, final EnvironmentDetails environment, final EnvironmentUnlockRequest request) {
		this.domain = domain;
		this.environment = environment;
		this.request = request;
	}

	public EnvironmentLockDetailsId getLogicalIdentifier() {
		return new EnvironmentLockDetailsId(domain, environment);
	}

	@Override
	public int hashCode() {
		// The identifier's hash times 31, plus the request's hash or 0 for a null request.
		return 31 * getLogicalIdentifier().hashCode() + ((request == null) ? 0 : request.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EnvironmentLockDetails)) {
			return false;
		}
		final EnvironmentLockDetails other = (EnvironmentLockDetails) obj;
		return getLogicalIdentifier().equals(other.getLogicalIdentifier())
				&& (request == null ? other.request == null : request.equals(other.request));
	}
}
