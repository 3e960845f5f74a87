/*
 * Wraps the application's Spring-managed security services behind a single shared instance. During
 * class initialization, init fetches four beans by name from the context that
 * ApplicationContextProvider holds, so that context must be ready before the first getInstance
 * call. authenticate checks a token only when both user security and domain security are enabled.
 * The three permission checks consult PermissionCheckService only when domain security is enabled
 * and otherwise grant access, except that publish and subscribe still reject a null domain. Each
 * permission check turns an UnauthorizedException into false.
 */
package com.ibm.zaldarex.server.microbroker.security;

import com.zaldarex.server.authorization.UnauthorizedException;
import com.zaldarex.server.container.server.ApplicationContextProvider;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.security.AuthenticationResponse;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.server.security.PermissionCheckService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

import org.springframework.context.ApplicationContext;

/**
 * Responsible for performing authentication and authorization. This is a wrapper for RTCP's security code and abstracts away most of the details required to do the actual work.
 */
public class SecurityManager {

	private ContextService contextService;
	private AuthenticationService authService;
	private SecurityEnablementService securityEnablementService;
	private PermissionCheckService permissionCheckService;

	/**
	 * Built while the class initializes; an exception thrown in init surfaces as
	 * ExceptionInInitializerError on first use.
	 */
	private static final SecurityManager INSTANCE = new SecurityManager();

	private SecurityManager() {
		init();
	}

	public static SecurityManager getInstance() {
		return INSTANCE;
	}

	private void init() {
		final ApplicationContextProvider contextProvider = ApplicationContextProvider.getProvider();
		final ApplicationContext context = contextProvider.getApplicationContext();
		contextService = context.getBean("contextService", ContextService.class);
		authService = context.getBean("authenticationService", AuthenticationService.class);
		securityEnablementService = context.getBean("securityEnablementService", SecurityEnablementService.class);
		permissionCheckService = context.getBean("permissionCheckService", PermissionCheckService.class);
	}

	public boolean authenticate(final String token) {
		// A command context for the default user is set up on every call, before the enablement
		// and authentication services are queried.
		contextService.setUpCommandContext(User.getDefaultUser(), null);
		// Example: with user security on but domain security off, the method returns true without
		// examining the token.
		if (authService.isUserSecurityEnabled() && securityEnablementService.isDomainSecurityEnabled()) {
			final SecurityToken securityToken = new SecurityToken(token);
			final AuthenticationResponse authResponse = authService.isAuthenticated(securityToken, false);
			if (authResponse.isAuthenticated()) {
				return true;
			}
			return false;
		}
		return true;
	}

	public boolean isConnectionAllowed(final String token) {
		final SecurityToken securityToken = new SecurityToken(token);
		final boolean domainSecurityEnabled = securityEnablementService.isDomainSecurityEnabled();
		if (domainSecurityEnabled) {
			try {
				// The connect permission is checked with a null domain, so it is not tied to any
				// domain; a false result falls through to the final return false.
				if (permissionCheckService.checkPermission(Permission.API_BROKER_CONNECT, null, securityToken)) {
					return true;
				}
			} catch (final UnauthorizedException ue) {
				return false;
			}
		} else {
			return true;
		}
		return false;
	}

	public boolean isSubscribeAllowed(final String token, final DomainId domainId) {
		// Topic parsing in RtcpAccessController yields null for wildcards, malformed topics and
		// non-numeric domains, so all of these are refused here.
		if (domainId == null) { // No domain = no access
			return false;
		}
		final SecurityToken securityToken = new SecurityToken(token);
		final boolean domainSecurityEnabled = securityEnablementService.isDomainSecurityEnabled();
		if (domainSecurityEnabled) {
			try {
				// A false result from checkPermission falls through to the final return false,
				// just as an UnauthorizedException does.
				if (permissionCheckService.checkPermission(Permission.API_BROKER_SUBSCRIBE, domainId, securityToken)) {
					return true;
				}
			} catch (final UnauthorizedException ue) {
				return false;
			}
		} else {
			return true;
		}
		return false;
	}

	public boolean isPublishAllowed(final String token, final DomainId domainId) {
		if (domainId == null) { // No domain = no access
			return false;
		}
		final SecurityToken securityToken = new SecurityToken(token);
		final boolean domainSecurityEnabled = securityEnablementService.isDomainSecurityEnabled();
		if (domainSecurityEnabled) {
			try {
				// The same rules as the subscribe check apply, with the publish permission in
				// place of the subscribe permission.
				if (permissionCheckService.checkPermission(Permission.API_BROKER_PUBLISH, domainId, securityToken)) {
					return true;
				}
			} catch (final UnauthorizedException ue) {
				return false;
			}
		} else {
			return true;
		}
		return false;
	}

}
