/*
 * Serializable wrapper holding just a user name; it defines no equals, so instances compare by
 * identity.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class UserId implements IsSerializable {

	public String name;

	UserId() {
	}

	public UserId(final String name) {
		this.name = name;
	}
}
