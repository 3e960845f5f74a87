package com.zaldarex.server.container.server.security;

import com.zaldarex.server.authorization.UnauthorizedException;
import com.zaldarex.server.container.server.context.CommandContext;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;

/**
 * Checks a permission of the caller of a remote interface (REST, the broker) in a domain, by the rules of the
 * {@link PermissionsServiceFactory}.
 */
public class PermissionCheckService {

	private final ContextService contextService;
	private final AuthenticationService authenticationService;
	private final PermissionsServiceFactory permissionsServiceFactory;

	public PermissionCheckService(final ContextService contextService, final AuthenticationService authenticationService,
			final PermissionsServiceFactory permissionsServiceFactory) {
		this.contextService = contextService;
		this.authenticationService = authenticationService;
		this.permissionsServiceFactory = permissionsServiceFactory;
	}

	/**
	 * Checks with the security token of the request being served (that of its command context).
	 */
	public boolean checkPermission(final Permission permission, final DomainId domainId) {
		final CommandContext context = contextService.getCommandContext();
		// Outside a command there is no context, and the check runs as a caller without a token.
		return checkPermission(permission, domainId, context == null ? null : context.getSecurityToken());
	}

	/**
	 * @param domainId the domain, or null for a permission not bound to one (held in any domain)
	 * @return whether the token's user has the permission
	 * @throws UnauthorizedException if the permission needs a user and the token is missing, unknown or expired
	 */
	public boolean checkPermission(final Permission permission, final DomainId domainId, final SecurityToken securityToken) {
		// Permissions given without a valid token pass here before authentication. These are all
		// of them while user security is off, and API_* while domain-level security is off, so
		// such callers need no token.
		if (permissionsServiceFactory.getPermissionService(new SecurityContext(securityToken, domainId)).isPermissioned(permission)) {
			return true;
		}
		// This separates a caller with no valid token (exception) from a logged-in user who lacks
		// the permission (false).
		if (!authenticationService.isAuthenticated(securityToken, false).isAuthenticated()) {
			throw new UnauthorizedException();
		}
		return false;
	}
}
