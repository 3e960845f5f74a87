/*
 * Serializable key for a domain that holds only its numeric id; equality, hashing and the text
 * form all come from that id, so it works as a map key.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class DomainId implements IsSerializable {

	public long id;

	DomainId() {
	}

	public DomainId(final long id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DomainId && ((DomainId) obj).id == id;
	}

	@Override
	public String toString() {
		return "DomainId [id=" + id + "]";
	}
}
