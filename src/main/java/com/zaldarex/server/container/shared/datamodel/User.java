/*
 * Serializable user with a name and a set of role names, plus shared constants for the default and
 * remote test users. Equality, hashing and toString use only the name, so roles play no part in
 * whether two users are equal.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class User implements IsSerializable {

	public static final User DEFAULT_USER = new User(DefaultUserNames.DEFAULT_USER_NAME.getName(), Collections.<String> emptySet());
	public static final User RIT_USER = new User(DefaultUserNames.REMOTE_RIT_USER_NAME.getName(), Collections.<String> emptySet());

	private String name;
	private Set<String> roles;

	User() {
	}

	public User(final String name, final Set<String> roles) {
		this.name = name;
		// Copies the roles so later changes to the caller's set do not reach this user; a null set
		// becomes an empty one.
		this.roles = roles == null ? new HashSet<String>() : new HashSet<String>(roles);
	}

	public static User getDefaultUser() {
		return DEFAULT_USER;
	}

	public String getName() {
		return name;
	}

	public boolean hasRole(final Role role) {
		// Roles are kept as strings, so the enum is matched by its name; the null check covers a
		// user built by the no-argument constructor.
		return roles != null && roles.contains(role.name());
	}

	public boolean isEnvironmentLockedByCurrentUser(final EnvironmentDetails environment) {
		return environment != null && environment.lock != null && name.equals(environment.lock.lockedBy);
	}

	public boolean isEnvironmentLockedByOtherUser(final EnvironmentDetails environment) {
		return environment != null && environment.lock != null && !name.equals(environment.lock.lockedBy);
	}

	@Override
	public int hashCode() {
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof User)) {
			return false;
		}
		final User other = (User) obj;
		return name == null ? other.name == null : name.equals(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
