package com.zaldarex.server.container.server.security.token;

import static com.zaldarex.server.container.server.orm.Transactions.inTransaction;

import com.zaldarex.server.container.server.security.orm.PersistentToken;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.UserId;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.persistence.EntityManagerFactory;

/**
 * The persistent security tokens, stored in the server's database: each stands for a user until it expires or is
 * revoked. Agents, stubs, scheduled tests and tools send them in place of a session.
 */
public class TokenService {

	/**
	 * 24 bytes encode to exactly 32 URL-safe base64 characters, with no padding to drop.
	 */
	private static final int TOKEN_BYTES = 24;

	private final EntityManagerFactory entityManagerFactory;
	private final TimestampService timestampService;
	private final long tokenExpiryInterval;
	private final SecureRandom random = new SecureRandom();

	/**
	 * @param tokenExpiryInterval milliseconds that a token given to a stub or a scheduled test lives, and that each
	 *           refresh while it is in use extends it by
	 */
	public TokenService(final EntityManagerFactory entityManagerFactory, final TimestampService timestampService,
			final long tokenExpiryInterval) {
		this.entityManagerFactory = entityManagerFactory;
		this.timestampService = timestampService;
		this.tokenExpiryInterval = tokenExpiryInterval;
	}

	public long getTokenExpiryInterval() {
		return tokenExpiryInterval;
	}

	/**
	 * @param expiry when the token expires, in milliseconds since the epoch; {@link Long#MAX_VALUE} for never
	 */
	public AuthenticationRecord generatePersistentToken(final String userName, final long expiry, final String description) {
		// The expiry is stored as given. A time already past makes a token that getToken refuses
		// and getTokens deletes.
		final PersistentToken token = new PersistentToken(newTokenValue(random), userName, expiry, description);
		inTransaction(entityManagerFactory, session -> {
			session.persist(token);
			return null;
		});
		return toRecord(token);
	}

	/**
	 * @return the tokens that have not expired; those that have are deleted
	 */
	public List<AuthenticationRecord> getTokens() {
		return inTransaction(entityManagerFactory, session -> {
			// Expired rows are deleted only when the tokens are listed. Until then getToken just
			// refuses them.
			session.createQuery("DELETE FROM PersistentToken t WHERE t.expiry <= :now")
					.setParameter("now", timestampService.currentTimeMillis()).executeUpdate();
			final List<AuthenticationRecord> records = new ArrayList<AuthenticationRecord>();
			for (PersistentToken token : session.createQuery("SELECT t FROM PersistentToken t ORDER BY t.userName", PersistentToken.class).getResultList()) {
				records.add(toRecord(token));
			}
			return records;
		});
	}

	/**
	 * @param refresh when true, a token that expires is given at least {@link #getTokenExpiryInterval()} more
	 * @return the token's record, or null when the token is unknown, revoked or expired
	 */
	public AuthenticationRecord getToken(final SecurityToken securityToken, final boolean refresh) {
		return inTransaction(entityManagerFactory, session -> {
			// Callers must pass a token with a value. AuthenticationService checks for null before
			// calling.
			final PersistentToken token = session.find(PersistentToken.class, securityToken.token);
			final long now = timestampService.currentTimeMillis();
			// An expiry equal to now counts as expired, matching the <= of the delete in
			// getTokens.
			if (token == null || token.getExpiry() <= now) {
				return null;
			}
			// Never-expiring tokens are left as they are. Max keeps an expiry that is already
			// later. Example: with an interval of 3600000, an expiry of now+600000 moves to
			// now+3600000, while now+7200000 stays.
			if (refresh && token.getExpiry() != Long.MAX_VALUE) {
				token.setExpiry(Math.max(token.getExpiry(), now + tokenExpiryInterval));
			}
			return toRecord(token);
		});
	}

	public void revokeToken(final SecurityToken securityToken) {
		inTransaction(entityManagerFactory, session -> {
			final PersistentToken token = session.find(PersistentToken.class, securityToken.token);
			if (token != null) {
				session.remove(token);
			}
			return null;
		});
	}

	/**
	 * @return a new random token value, safe in URLs and headers
	 */
	public static String newTokenValue(final SecureRandom random) {
		final byte[] bytes = new byte[TOKEN_BYTES];
		random.nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	private static AuthenticationRecord toRecord(final PersistentToken token) {
		return new AuthenticationRecord(new SecurityToken(token.getToken()), new UserId(token.getUserName()), token.getExpiry(),
				token.getDescription());
	}
}
