/*
 * Serializable environment known by name, with its current lock or null. It holds no domain, so
 * each method that builds an identifier or reference takes the owning DomainDetails and pairs its
 * id with this name.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class EnvironmentDetails implements IsSerializable {

	public String name;
	public EnvironmentLock lock;

	EnvironmentDetails() {
	}

	public EnvironmentDetails(final String name) {
		this.name = name;
	}

	public EnvironmentId getLogicalIdentifier(final DomainDetails domain) {
		return new EnvironmentId(domain.getLogicalIdentifier(), name);
	}

	public EnvironmentReference getEnvironmentReference(final DomainDetails domain) {
		// These details name no base environment, so null is passed for it.
		return new EnvironmentReference(domain.getDomainReference(), name, null);
	}
}
