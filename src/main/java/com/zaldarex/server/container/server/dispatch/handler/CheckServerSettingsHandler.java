/*
 * Builds the start-up state the client needs in one call. With user security on, the user comes
 * from the action's security token and permissions are gathered for each domain plus one
 * null-keyed entry; with it off, the default user is used and the permission map stays null. Each
 * domain the service returns for the action becomes a reference in the list, and the initial
 * domain is chosen in the same loop.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.Version;
import com.zaldarex.server.container.shared.action.CheckServerSettingsAction;
import com.zaldarex.server.container.shared.action.CheckServerSettingsResult;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * What the client starts with: the user, the domains and the user's permissions in each (none when user security is
 * off), the domain to start in (the user's default domain, else the first), the server's version and help URL, and
 * whether the server settings have been saved (else the client asks to save them).
 */
public class CheckServerSettingsHandler extends BaseHandler<CheckServerSettingsAction, CheckServerSettingsResult> {

	private final AuthenticationService authenticationService;
	private final SecurityEnablementService securityEnablementService;
	private final PermissionsServiceFactory permissionsServiceFactory;
	private final UserService userService;
	private final DomainService domainService;
	private final Version version;
	private final String helpUrl;

	public CheckServerSettingsHandler(final AuthenticationService authenticationService, final SecurityEnablementService securityEnablementService,
			final PermissionsServiceFactory permissionsServiceFactory, final UserService userService, final DomainService domainService,
			final Version version, final String helpUrl) {
		super(null);
		this.authenticationService = authenticationService;
		this.securityEnablementService = securityEnablementService;
		this.permissionsServiceFactory = permissionsServiceFactory;
		this.userService = userService;
		this.domainService = domainService;
		this.version = version;
		this.helpUrl = helpUrl;
	}

	@Override
	public CheckServerSettingsResult execute(final CheckServerSettingsAction action, final ExecutionContext context) throws DispatchException {
		final boolean securityEnabled = securityEnablementService.isUserSecurityEnabled();
		// getUser may be null; the next line then leaves defaultDomain null rather than asking the
		// user service.
		final User user = securityEnabled ? authenticationService.isAuthenticated(action.getSecurityToken(), false).getUser() : User.getDefaultUser();
		final DomainId defaultDomain = user == null ? null : userService.getDefaultDomain(user.getName());
		// Stays null when security is off; every put below is guarded by the same flag, so it is
		// never dereferenced then.
		final Map<DomainId, Set<Permission>> permissions = securityEnabled ? new HashMap<DomainId, Set<Permission>>() : null;
		if (securityEnabled) {
			// The null key holds the permissions computed for a security context with no domain
			// id.
			permissions.put(null, permissions(permissionsServiceFactory, action, null).getPermissions());
		}
		final List<DomainReference> domains = new ArrayList<DomainReference>();
		DomainReference initialDomain = null;
		for (Domain domain : domainService.getDomains(action)) {
			final DomainReference reference = new DomainReference(domain.getId().longValue(), domain.getName());
			domains.add(reference);
			// The first domain seeds initialDomain and a later match with the default replaces it.
			// E.g. domains 1, 2, 3 with default 2: 1 is taken, then 2 replaces it, and 3 does not,
			// so 2 is used. No match keeps the first; no domains leaves null.
			if (initialDomain == null || reference.getLogicalidentifier().equals(defaultDomain)) {
				initialDomain = reference;
			}
			if (securityEnabled) {
				// Keyed by the same logical identifier the reference carries, so the client can
				// find a domain's permissions from its reference.
				permissions.put(reference.getLogicalidentifier(), permissions(permissionsServiceFactory, action, reference.getLogicalidentifier()).getPermissions());
			}
		}
		return new CheckServerSettingsResult(securityEnablementService.isSaved(), user, securityEnabled, version, permissions, domains, initialDomain,
				helpUrl);
	}
}
