package com.zaldarex.server.container.server.security;

import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.DefaultUserNames;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs users in and tells who a security token stands for. Logging in with a name and password opens a session,
 * held in memory, whose token lapses after the session timeout without use; the persistent tokens of the
 * {@link TokenService} are accepted as well. A token of a user who has been deleted is refused.
 */
public class AuthenticationService {

	private final UserService userService;
	private final TokenService tokenService;
	private final SecurityEnablementService securityEnablementService;
	private final TimestampService timestampService;
	private final long sessionTimeout;
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();

	/**
	 * @param sessionTimeout milliseconds of disuse after which a session's token is refused
	 */
	public AuthenticationService(final UserService userService, final TokenService tokenService,
			final SecurityEnablementService securityEnablementService, final TimestampService timestampService, final long sessionTimeout) {
		this.userService = userService;
		this.tokenService = tokenService;
		this.securityEnablementService = securityEnablementService;
		this.timestampService = timestampService;
		this.sessionTimeout = sessionTimeout;
	}

	public boolean isUserSecurityEnabled() {
		return securityEnablementService.isUserSecurityEnabled();
	}

	public long getSessionTimeout() {
		return sessionTimeout;
	}

	/**
	 * @return the user and the token of a new session, or {@link AuthenticationResponse#NOT_AUTHENTICATED} when
	 *         the name and password do not match a stored user
	 */
	public AuthenticationResponse authenticate(final String username, final String password) {
		if (!userService.checkPassword(username, password)) {
			return AuthenticationResponse.NOT_AUTHENTICATED;
		}
		final long now = timestampService.currentTimeMillis();
		// Expired sessions are swept only here, at each successful login. A session that is never
		// looked up again stays in the map until the next login.
		sessions.values().removeIf(session -> session.isExpired(now));
		// This uses the same generator as persistent tokens: 24 random bytes become 32 URL-safe
		// characters.
		final SecurityToken token = new SecurityToken(TokenService.newTokenValue(random));
		// The session keeps the name, not the User, so a change of roles shows at the next check
		// of the token.
		sessions.put(token.token, new Session(username, now));
		return new AuthenticationResponse(userService.getUser(username), token);
	}

	/**
	 * Ends the session of the token.
	 */
	public void logout(final SecurityToken token) {
		if (token != null && token.token != null) {
			sessions.remove(token.token);
		}
	}

	/**
	 * @param refresh whether the token is being used now: a session's timeout starts again, and a persistent token
	 *           that expires is kept alive (see {@link TokenService#getToken(SecurityToken, boolean)})
	 */
	public AuthenticationResponse isAuthenticated(final SecurityToken token, final boolean refresh) {
		if (token == null || token.token == null) {
			return AuthenticationResponse.NOT_AUTHENTICATED;
		}
		final long now = timestampService.currentTimeMillis();
		final String username;
		final Session session = sessions.get(token.token);
		if (session != null) {
			// Expiry is checked before any refresh, so a session used after its timeout is dropped
			// and refused rather than revived.
			if (session.isExpired(now)) {
				sessions.remove(token.token);
				return AuthenticationResponse.NOT_AUTHENTICATED;
			}
			if (refresh) {
				// Permission checks pass refresh false, so working out permissions never extends a
				// session.
				session.lastUsed = now;
			}
			username = session.username;
		} else {
			// A token that is not a session is looked up among the persistent tokens in the
			// database.
			final AuthenticationRecord record = tokenService.getToken(token, refresh);
			if (record == null) {
				return AuthenticationResponse.NOT_AUTHENTICATED;
			}
			username = record.userId.name;
			// Default user names have no stored account, so getUser would return null for them.
			// They are answered here with no server roles.
			if (DefaultUserNames.from(username) != null) {
				return new AuthenticationResponse(new User(username, Collections.<String> emptySet()), token);
			}
		}
		// A session or token whose user has since been deleted yields null here and is refused.
		final User user = userService.getUser(username);
		return user == null ? AuthenticationResponse.NOT_AUTHENTICATED : new AuthenticationResponse(user, token);
	}

	private class Session {

		private final String username;
		/**
		 * The field is volatile because one request thread refreshes it while others read it in
		 * isExpired.
		 */
		private volatile long lastUsed;

		Session(final String username, final long lastUsed) {
			this.username = username;
			this.lastUsed = lastUsed;
		}

		/**
		 * Example: with a timeout of 1800000 and lastUsed 1000, at now 1801000 the gap equals the
		 * timeout and the session has expired.
		 */
		boolean isExpired(final long now) {
			return now - lastUsed >= sessionTimeout;
		}
	}
}
