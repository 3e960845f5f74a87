package com.zaldarex.server.container.server.security;

import static com.zaldarex.server.container.shared.datamodel.Permission.*;

import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Works out what a caller may do in a domain. This is the one place that says which permission each role gives:
 * <ul>
 * <li>User security off: every permission, to everyone (the client reads the null set so).</li>
 * <li>A caller without a valid token: the remote interfaces' permissions ({@code API_*}) while domain-level
 * security is off, so that agents, proxies, the broker and test tools need no token then; else none.</li>
 * <li>Every logged-in user, in any domain or none: {@link #LOGGED_IN} (the container, the proxies and tools
 * modules, and the own profile and password).</li>
 * <li>The server role {@link Role#SERVER_ADMIN}: every permission in every domain (the users, security, domains,
 * results databases and the logs are administered only so).</li>
 * <li>The roles in a domain: {@link Role#USER} gives {@link #USER_ROLE}, the module views and the library;
 * {@link Role#DOMAIN_ADMIN} gives those and {@link #DOMAIN_ADMIN_ROLE}, the domain's details and users, and acting on
 * what others own; {@link Role#API_USER} gives the {@code API_*} permissions.</li>
 * <li>Domain-level security off: every logged-in user counts as {@link Role#USER} and {@link Role#API_USER} of
 * every domain, besides the roles given.</li>
 * <li>No domain (null): the roles in all domains together.</li>
 * </ul>
 */
public class PermissionsServiceFactory {

	public static final Set<Permission> LOGGED_IN = EnumSet.of(RTCP_VIEW, USER_PROFILE_ALTER, USER_PROFILE_ALTER_PASSWORD);
	static final Set<Permission> USER_ROLE = EnumSet.of(VIE_MODULE_VIEW, RESULTS_MODULE_VIEW, SCHEDULING_MODULE_VIEW, OSLC_MODULE_VIEW,
			LIBRARY_VIEW, LIBRARY_IMPORT, LIBRARY_EXPORT, LIBRARY_ARTIFACTS_EDIT_OWN, LIBRARY_ARTIFACTS_DELETE_OWN);
	static final Set<Permission> DOMAIN_ADMIN_ROLE = EnumSet.of(DOMAIN_ADMIN, DOMAIN_EDIT, DOMAIN_USER_ALTER,
			ENVIRONMENT_UNLOCK_OTHERS, SCENARIO_DELETE, LIBRARY_ADMIN, LIBRARY_ARTIFACTS_EDIT_OTHERS, LIBRARY_ARTIFACTS_DELETE_OTHERS);
	/**
	 * These are every Permission whose name begins with API_, worked out once from the enum. A new
	 * API_ permission is covered without being listed here.
	 */
	static final Set<Permission> API = api();

	private final AuthenticationService authenticationService;
	private final UserService userService;
	private final SecurityEnablementService securityEnablementService;

	public PermissionsServiceFactory(final AuthenticationService authenticationService, final UserService userService,
			final SecurityEnablementService securityEnablementService) {
		this.authenticationService = authenticationService;
		this.userService = userService;
		this.securityEnablementService = securityEnablementService;
	}

	public PermissionsService getPermissionService(final SecurityContext context) {
		// This is checked before the settings are read, so the server's own code keeps every
		// permission while user security is on.
		if (context.isInternal()) {
			return new PermissionsService(EnumSet.allOf(Permission.class));
		}
		final SecurityConfigDetails config = securityEnablementService.getSecurityConfig();
		// The null set means every permission. With user security off, the token is not even
		// looked up.
		if (!config.securityEnabled) {
			return new PermissionsService(null);
		}
		// With refresh false, working out permissions neither extends a session nor keeps a
		// persistent token alive.
		final User user = authenticationService.isAuthenticated(context.getSecurityToken(), false).getUser();
		// A caller without a valid token has no domain roles. A null domain id gathers the roles
		// of all existing domains.
		final Set<Role> roles = user == null ? Collections.<Role> emptySet() : userService.getDomainRoles(user.getName(), context.getDomainId());
		return new PermissionsService(permissionsOf(user, roles, config.domainLevelSecurityEnabled));
	}

	/**
	 * @param user the caller, or null when it has no valid token
	 */
	static Set<Permission> permissionsOf(final User user, final Set<Role> domainRoles, final boolean domainLevelSecurity) {
		final Set<Permission> permissions = EnumSet.noneOf(Permission.class);
		// Callers without a token never get LOGGED_IN, only API_* at most.
		if (user == null) {
			if (!domainLevelSecurity) {
				permissions.addAll(API);
			}
			return permissions;
		}
		// SERVER_ADMIN counts whether it is held as a server role or stored as a role in the
		// domain. Either way the method returns at once with every permission.
		if (user.hasRole(Role.SERVER_ADMIN) || domainRoles.contains(Role.SERVER_ADMIN)) {
			return EnumSet.allOf(Permission.class);
		}
		permissions.addAll(LOGGED_IN);
		// DOMAIN_ADMIN includes USER_ROLE, so an admin of a domain need not also be given USER
		// there.
		if (!domainLevelSecurity || domainRoles.contains(Role.USER) || domainRoles.contains(Role.DOMAIN_ADMIN)) {
			permissions.addAll(USER_ROLE);
		}
		if (domainRoles.contains(Role.DOMAIN_ADMIN)) {
			permissions.addAll(DOMAIN_ADMIN_ROLE);
		}
		// With domain-level security off, every logged-in user also gets API_*, as a caller
		// without a token would.
		if (!domainLevelSecurity || domainRoles.contains(Role.API_USER)) {
			permissions.addAll(API);
		}
		return permissions;
	}

	private static Set<Permission> api() {
		final Set<Permission> api = EnumSet.noneOf(Permission.class);
		for (Permission permission : Permission.values()) {
			if (permission.name().startsWith("API_")) {
				api.add(permission);
			}
		}
		return api;
	}
}
