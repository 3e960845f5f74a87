package com.zaldarex.server.container.server.security;

import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.HashSet;
import java.util.Set;

/**
 * What one caller may do in one domain, as the {@link PermissionsServiceFactory} worked it out.
 */
public class PermissionsService {

	private final Set<Permission> permissions;

	/**
	 * @param permissions the permissions, or null for every one (user security off)
	 */
	public PermissionsService(final Set<Permission> permissions) {
		// The set is kept as given. The factory builds a fresh set on every call.
		this.permissions = permissions;
	}

	public boolean isPermissioned(final Permission permission) {
		// Null stands for every permission, so no set is built while user security is off.
		return permissions == null || permissions.contains(permission);
	}

	/**
	 * @return a copy of the permissions that GWT can send, or null when user security is off; so the client reads them
	 */
	public Set<Permission> getPermissions() {
		return permissions == null ? null : new HashSet<Permission>(permissions);
	}
}
