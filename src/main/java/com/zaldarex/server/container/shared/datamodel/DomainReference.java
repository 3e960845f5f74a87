/*
 * Serializable id and name pair that points at a domain. Equality and hashing use only id, so
 * references with the same id but different names are equal, and getLogicalidentifier turns one
 * into a DomainId.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class DomainReference implements IsSerializable {

	public long id;
	public String name;

	DomainReference() {
	}

	public DomainReference(final long id, final String name) {
		this.id = id;
		this.name = name;
	}

	public DomainId getLogicalidentifier() {
		return new DomainId(id);
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DomainReference && ((DomainReference) obj).id == id;
	}
}
