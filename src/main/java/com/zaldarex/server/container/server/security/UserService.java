package com.zaldarex.server.container.server.security;

import static com.zaldarex.server.container.server.orm.Transactions.inTransaction;

import com.zaldarex.server.container.server.security.orm.DomainRoleAssignment;
import com.zaldarex.server.container.server.security.orm.PersistentToken;
import com.zaldarex.server.container.server.security.orm.UserAccount;
import com.zaldarex.server.container.server.security.util.CryptUtils;
import com.zaldarex.server.container.shared.datamodel.DefaultUserNames;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.UserRoles;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.persistence.EntityManagerFactory;

/**
 * The users of the server, stored in its database: names, passwords (kept as salted PBKDF2 hashes), server roles,
 * default domains and the roles each user has in each domain. The names of {@link DefaultUserNames} belong to the
 * users that act when no one has logged in: they are taken, but they are not stored users and cannot log in.
 */
public class UserService {

	/**
	 * The hash is PBKDF2 with HMAC-SHA256, 65536 iterations, 16 random salt bytes and a 256-bit
	 * (32-byte) result.
	 */
	private static final String HASH_ALGORITHM = "PBKDF2WithHmacSHA256";
	/**
	 * Each stored hash carries its own count. Changing this affects only new hashes, and old ones
	 * still check with their stored count.
	 */
	private static final int ITERATIONS = 65536;
	private static final int SALT_LENGTH = 16;
	private static final int HASH_BITS = 256;

	private final EntityManagerFactory entityManagerFactory;

	public UserService(final EntityManagerFactory entityManagerFactory) {
		this.entityManagerFactory = entityManagerFactory;
	}

	/**
	 * @return the stored users by name, each with its server roles
	 */
	public List<User> getUsers() {
		return inTransaction(entityManagerFactory, session -> {
			final List<User> users = new ArrayList<User>();
			for (UserAccount account : session.createQuery("SELECT u FROM UserAccount u ORDER BY u.name", UserAccount.class).getResultList()) {
				users.add(toUser(account));
			}
			return users;
		});
	}

	/**
	 * @return the stored user with its server roles, or null when there is none of this name
	 */
	public User getUser(final String name) {
		final UserAccount account = find(name);
		return account == null ? null : toUser(account);
	}

	public boolean userExists(final String name) {
		// Default user names count as taken though they have no account, so createUser refuses
		// them.
		return DefaultUserNames.from(name) != null || find(name) != null;
	}

	/**
	 * @return false, storing nothing, when the name is blank or taken
	 */
	public synchronized boolean createUser(final String name, final String password) {
		// Null and whitespace-only names are refused, but the name is stored untrimmed. The method
		// is synchronized with the other writers so that the taken-name check and the insert are
		// not interleaved with another create.
		if (name == null || name.trim().isEmpty() || userExists(name)) {
			return false;
		}
		inTransaction(entityManagerFactory, session -> {
			// A null password stores a null hash. The user then exists but can never log in.
			session.persist(new UserAccount(name, hash(password)));
			return null;
		});
		return true;
	}

	/**
	 * Deletes the users with their roles in domains and their persistent tokens.
	 */
	public synchronized void deleteUsers(final Collection<User> users) {
		inTransaction(entityManagerFactory, session -> {
			for (User user : users) {
				final UserAccount account = session.find(UserAccount.class, user.getName());
				if (account != null) {
					session.remove(account);
				}
				// Role assignments and tokens refer to the user only by name, without a foreign
				// key, so they are deleted by query even when the account is already gone. Both
				// entities must keep a field named userName.
				for (Class<?> owned : new Class<?>[] { DomainRoleAssignment.class, PersistentToken.class }) {
					session.createQuery("DELETE FROM " + owned.getSimpleName() + " o WHERE o.userName = :name")
							.setParameter("name", user.getName()).executeUpdate();
				}
			}
			return null;
		});
	}

	/**
	 * @return whether there is a stored user of this name whose password this is
	 */
	public boolean checkPassword(final String name, final String password) {
		final UserAccount account = find(name);
		// A null password is refused before hashing, and an account with a null hash never
		// matches.
		return account != null && password != null && matches(password, account.getPasswordHash());
	}

	/**
	 * @return false when there is no such user
	 */
	public synchronized boolean changePassword(final String name, final String password) {
		return update(name, account -> account.setPasswordHash(hash(password)));
	}

	/**
	 * Gives the user the server roles to add, and takes those to remove.
	 *
	 * @return false when there is no such user
	 */
	public synchronized boolean alterRoles(final String name, final Set<Role> add, final Set<Role> remove) {
		return update(name, account -> {
			// Parsing to a set means adding a role already held makes no duplicate. Removal comes
			// after addition, so a role in both sets ends up removed.
			final Set<Role> roles = parseRoles(account.getRoles());
			roles.addAll(add);
			roles.removeAll(remove);
			account.setRoles(formatRoles(roles));
		});
	}

	/**
	 * @return whether some stored user with a password has the role {@link Role#SERVER_ADMIN}
	 */
	public boolean hasServerAdministrator() {
		for (UserAccount account : inTransaction(entityManagerFactory,
				session -> session.createQuery("SELECT u FROM UserAccount u WHERE u.passwordHash IS NOT NULL", UserAccount.class).getResultList())) {
			if (parseRoles(account.getRoles()).contains(Role.SERVER_ADMIN)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the domain the user starts in, or null when none is set or it no longer exists
	 */
	public DomainId getDefaultDomain(final String name) {
		final UserAccount account = find(name);
		if (account == null || account.getDefaultDomainId() == null) {
			return null;
		}
		// The default domain id has no foreign key. It is checked against Domain so that a deleted
		// domain reads as none.
		final Long count = inTransaction(entityManagerFactory, session -> session.createQuery("SELECT COUNT(d) FROM Domain d WHERE d.id = :id", Long.class)
				.setParameter("id", account.getDefaultDomainId()).getSingleResult());
		return count.longValue() == 0 ? null : new DomainId(account.getDefaultDomainId().longValue());
	}

	/**
	 * @return false when there is no such user
	 */
	public synchronized boolean setDefaultDomain(final String name, final DomainId domainId) {
		return update(name, account -> account.setDefaultDomainId(domainId == null ? null : Long.valueOf(domainId.id)));
	}

	/**
	 * @return the stored users that have roles in the domain, with those roles
	 */
	public List<UserRoles> getDomainUsers(final DomainId domainId) {
		return inTransaction(entityManagerFactory, session -> {
			final List<UserRoles> userRoles = new ArrayList<UserRoles>();
			for (DomainRoleAssignment assignment : session.createQuery("SELECT a FROM DomainRoleAssignment a WHERE a.domainId = :domainId",
					DomainRoleAssignment.class).setParameter("domainId", domainId.id).getResultList()) {
				// Assignments whose account is gone are skipped.
				final UserAccount account = session.find(UserAccount.class, assignment.getUserName());
				if (account != null) {
					userRoles.add(new UserRoles(toUser(account), new HashSet<Role>(parseRoles(assignment.getRoles()))));
				}
			}
			return userRoles;
		});
	}

	/**
	 * Gives the users these roles in the domain, in place of those they had; with no roles, they leave the domain.
	 */
	public synchronized void setDomainRoles(final DomainId domainId, final Collection<User> users, final Set<Role> roles) {
		inTransaction(entityManagerFactory, session -> {
			for (User user : users) {
				// The old row is deleted first, so the new roles replace the old ones rather than
				// merge with them, and this writes at most one row per user and domain.
				session.createQuery("DELETE FROM DomainRoleAssignment a WHERE a.domainId = :domainId AND a.userName = :name")
						.setParameter("domainId", domainId.id).setParameter("name", user.getName()).executeUpdate();
				if (!roles.isEmpty()) {
					session.persist(new DomainRoleAssignment(user.getName(), domainId.id, formatRoles(roles)));
				}
			}
			return null;
		});
	}

	/**
	 * @param domainId the domain, or null for all the domains that exist
	 * @return the roles the user has in the domain, or in any of them
	 */
	public Set<Role> getDomainRoles(final String name, final DomainId domainId) {
		final List<DomainRoleAssignment> assignments = inTransaction(entityManagerFactory, session -> {
			if (domainId != null) {
				return session.createQuery("SELECT a FROM DomainRoleAssignment a WHERE a.userName = :name AND a.domainId = :domainId",
						DomainRoleAssignment.class).setParameter("name", name).setParameter("domainId", domainId.id).getResultList();
			}
			// Assignments to deleted domains stay stored. The EXISTS keeps them out of the union.
			return session.createQuery("SELECT a FROM DomainRoleAssignment a WHERE a.userName = :name"
					+ " AND EXISTS (SELECT d FROM Domain d WHERE d.id = a.domainId)", DomainRoleAssignment.class)
					.setParameter("name", name).getResultList();
		});
		final Set<Role> roles = EnumSet.noneOf(Role.class);
		for (DomainRoleAssignment assignment : assignments) {
			roles.addAll(parseRoles(assignment.getRoles()));
		}
		return roles;
	}

	private UserAccount find(final String name) {
		// A null name finds nothing and is never passed to session.find.
		return name == null ? null : inTransaction(entityManagerFactory, session -> session.find(UserAccount.class, name));
	}

	private boolean update(final String name, final Consumer<UserAccount> change) {
		return inTransaction(entityManagerFactory, session -> {
			final UserAccount account = name == null ? null : session.find(UserAccount.class, name);
			if (account == null) {
				return false;
			}
			change.accept(account);
			return true;
		});
	}

	private static User toUser(final UserAccount account) {
		final Set<String> roleNames = new HashSet<String>();
		for (Role role : parseRoles(account.getRoles())) {
			roleNames.add(role.name());
		}
		return new User(account.getName(), roleNames);
	}

	private static Set<Role> parseRoles(final String roles) {
		final Set<Role> parsed = EnumSet.noneOf(Role.class);
		// Null or empty text gives no roles, and empty pieces are skipped. A name that is not a
		// Role makes Role.valueOf throw.
		for (String role : roles == null ? new String[0] : roles.split(",")) {
			if (!role.isEmpty()) {
				parsed.add(Role.valueOf(role));
			}
		}
		return parsed;
	}

	private static String formatRoles(final Set<Role> roles) {
		final StringBuilder text = new StringBuilder();
		for (Role role : Role.values()) {
			if (roles.contains(role)) {
				// Roles are written in enum declaration order, not set order, so the same roles
				// always give the same text.
				text.append(text.length() == 0 ? "" : ",").append(role.name());
			}
		}
		return text.toString();
	}

	/**
	 * @return "iterations:salt:hash" (base64), or null for no password
	 */
	private static String hash(final String password) {
		if (password == null) {
			return null;
		}
		final byte[] salt = new byte[SALT_LENGTH];
		// A fresh salt per hash means two users with one password store different hashes.
		new SecureRandom().nextBytes(salt);
		return ITERATIONS + ":" + CryptUtils.base64Encode(salt) + ":" + CryptUtils.base64Encode(pbkdf2(password, salt, ITERATIONS));
	}

	private static boolean matches(final String password, final String stored) {
		if (stored == null) {
			return false;
		}
		final String[] parts = stored.split(":");
		final byte[] expected = CryptUtils.base64Decode(parts[2]);
		// The password is rehashed with the stored salt and count. MessageDigest.isEqual takes the
		// same time wherever the bytes differ.
		return MessageDigest.isEqual(expected, pbkdf2(password, CryptUtils.base64Decode(parts[1]), Integer.parseInt(parts[0])));
	}

	private static byte[] pbkdf2(final String password, final byte[] salt, final int iterations) {
		try {
			return SecretKeyFactory.getInstance(HASH_ALGORITHM)
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, HASH_BITS)).getEncoded();
		} catch (GeneralSecurityException e) {
			// A runtime without the algorithm is a setup failure, reported unchecked, and never a
			// wrong password.
			throw new IllegalStateException("The Java runtime lacks " + HASH_ALGORITHM, e);
		}
	}
}
