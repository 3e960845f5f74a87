/*
 * Serializable description of a domain, with its database override settings, from which the
 * lighter DomainId and DomainReference values are built. Equality and hashing look only at id, so
 * two details with the same id but different names or settings are equal.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class DomainDetails implements IsSerializable {

	public long id;
	public String name;
	public String description;
	public boolean usingDatabaseOverrides;
	public String databaseDriverClass;
	public String databaseUrl;
	public String databaseUsername;
	public String databasePassword;

	DomainDetails() {
	}

	public DomainDetails(final long id, final String name) {
		this.id = id;
		this.name = name;
	}

	public DomainId getLogicalIdentifier() {
		return new DomainId(id);
	}

	public DomainReference getDomainReference() {
		return new DomainReference(id, name);
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits: id 0x100000001 xors with 1 to give 0x100000000, which
		// the int cast cuts to 0.
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DomainDetails && ((DomainDetails) obj).id == id;
	}
}
