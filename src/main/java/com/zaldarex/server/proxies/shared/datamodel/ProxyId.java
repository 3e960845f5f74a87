/*
 * A GWT-serializable proxy id whose equals and hashCode depend only on the id string, null
 * included.
 */
package com.zaldarex.server.proxies.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ProxyId implements IsSerializable {

	public String id;

	public ProxyId() {
	}

	public ProxyId(String id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which agrees with equals treating two null ids as equal.
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ProxyId && (id == null ? ((ProxyId) obj).id == null : id.equals(((ProxyId) obj).id));
	}

	@Override
	public String toString() {
		return "ProxyId [id=" + id + "]";
	}

}
