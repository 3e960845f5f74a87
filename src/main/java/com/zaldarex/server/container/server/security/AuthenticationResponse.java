package com.zaldarex.server.container.server.security;

import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

/**
 * Whether a security token (or a name and password) was accepted, and for which user.
 */
public class AuthenticationResponse {

	/**
	 * One shared instance for every refusal. It holds no user and no token, so isAuthenticated is
	 * false for it.
	 */
	public static final AuthenticationResponse NOT_AUTHENTICATED = new AuthenticationResponse(null, null);

	private final User user;
	private final SecurityToken securityToken;

	public AuthenticationResponse(final User user, final SecurityToken securityToken) {
		this.user = user;
		this.securityToken = securityToken;
	}

	/**
	 * Only the user decides the outcome. A response with a user but no token still counts as
	 * authenticated.
	 */
	public boolean isAuthenticated() {
		return user != null;
	}

	/**
	 * @return the user, with the server roles, or null when not authenticated
	 */
	public User getUser() {
		return user;
	}

	/**
	 * @return the token the user is known by, or null when not authenticated
	 */
	public SecurityToken getSecurityToken() {
		return securityToken;
	}
}
