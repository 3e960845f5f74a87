package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class AuthenticationRecord implements IsSerializable {

	public SecurityToken token;
	public UserId userId;
	/** When the token expires, in milliseconds since the epoch; {@link Long#MAX_VALUE} if it never does. */
	public long expiry;
	public String description;

	/**
	 * Only for GWT serialization. Every field stays at its default, so expiry is 0, a time already
	 * past.
	 */
	AuthenticationRecord() {
	}

	public AuthenticationRecord(final SecurityToken token, final UserId userId, final long expiry, final String description) {
		this.token = token;
		this.userId = userId;
		this.expiry = expiry;
		this.description = description;
	}
}
