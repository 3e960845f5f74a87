/*
 * Serializable reference to an environment in a domain, with an optional base environment that is
 * itself a reference or null. getLogicalIdentifier needs domain non-null and ignores the base
 * environment.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class EnvironmentReference implements IsSerializable {

	public DomainReference domain;
	public String name;
	public EnvironmentReference baseEnvironment;

	EnvironmentReference() {
	}

	public EnvironmentReference(final DomainReference domain, final String name, final EnvironmentReference baseEnvironment) {
		this.domain = domain;
		this.name = name;
		this.baseEnvironment = baseEnvironment;
	}

	public EnvironmentId getLogicalIdentifier() {
		return new EnvironmentId(domain.getLogicalidentifier(), name);
	}
}
