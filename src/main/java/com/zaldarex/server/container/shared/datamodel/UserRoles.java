/*
 * Serializable pairing of a User with a set of Role values, both stored as given without copying.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Set;

public class UserRoles implements IsSerializable {

	public User user;
	public Set<Role> roles;

	UserRoles() {
	}

	public UserRoles(final User user, final Set<Role> roles) {
		this.user = user;
		this.roles = roles;
	}
}
