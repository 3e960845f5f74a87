/*
 * Serializable wrapper around a token string. stringValue returns the raw string, and equality and
 * hashing follow that string, a null token equal only to another null token, so tokens can key
 * maps.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class SecurityToken implements IsSerializable {

	public String token;

	SecurityToken() {
	}

	public SecurityToken(final String token) {
		this.token = token;
	}

	public String stringValue() {
		return token;
	}

	@Override
	public int hashCode() {
		return (token == null) ? 0 : token.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SecurityToken)) {
			return false;
		}
		final SecurityToken other = (SecurityToken) obj;
		return token == null ? other.token == null : token.equals(other.token);
	}
}
