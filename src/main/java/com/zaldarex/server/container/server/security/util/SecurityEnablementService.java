package com.zaldarex.server.container.server.security.util;

import static com.zaldarex.server.container.server.orm.Transactions.inTransaction;

import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.server.security.orm.SecuritySettings;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;

import java.util.EnumSet;

import javax.persistence.EntityManagerFactory;

/**
 * The server's security settings, stored in its database so that they outlive restarts. Both are off on a new
 * server. User security makes everyone log in; domain-level security, which only applies with user security on,
 * limits each user to the domains where they have roles and makes the remote interfaces ask for tokens.
 */
public class SecurityEnablementService {

	private final EntityManagerFactory entityManagerFactory;
	private final UserService userService;
	/**
	 * The cached settings, null until first read. Volatile so that a write by setSecurityConfig is
	 * seen by readers, which take no lock.
	 */
	private volatile SecurityConfigDetails config;

	public SecurityEnablementService(final EntityManagerFactory entityManagerFactory, final UserService userService) {
		this.entityManagerFactory = entityManagerFactory;
		this.userService = userService;
	}

	public SecurityConfigDetails getSecurityConfig() {
		// With no stored row the server is new, so both settings are off.
		if (config == null) {
			final SecuritySettings settings = inTransaction(entityManagerFactory, session -> session.find(SecuritySettings.class, SecuritySettings.ID));
			config = settings == null ? new SecurityConfigDetails(false, false)
					: new SecurityConfigDetails(settings.isSecurityEnabled(), settings.isDomainLevelSecurityEnabled());
		}
		// Returns a copy, so a caller changing its fields leaves the cache untouched.
		return new SecurityConfigDetails(config.securityEnabled, config.domainLevelSecurityEnabled);
	}

	/**
	 * Stores the settings. User security is only switched on when someone can then log in to administer the
	 * server: a user with a password and the server administrator role, made while security is off.
	 *
	 * @throws IllegalStateException if user security would be switched on with no such user
	 */
	public synchronized void setSecurityConfig(final SecurityConfigDetails details) {
		// The check applies only when switching user security on from off. Keeping it on or
		// switching it off needs no administrator.
		if (details.securityEnabled && !isUserSecurityEnabled() && !userService.hasServerAdministrator()) {
			throw new IllegalStateException("User security needs a server administrator with a password");
		}
		// The row is written before the cache, so if the transaction throws, the cached settings
		// stay as they were.
		inTransaction(entityManagerFactory, session -> session.merge(new SecuritySettings(details.securityEnabled, details.domainLevelSecurityEnabled)));
		config = new SecurityConfigDetails(details.securityEnabled, details.domainLevelSecurityEnabled);
	}

	/**
	 * @return whether the settings have been stored, rather than being those of a new server
	 */
	public boolean isSaved() {
		// Goes to the database rather than the cache, because the cache also holds "both off" for
		// a new server that never saved.
		return inTransaction(entityManagerFactory, session -> session.find(SecuritySettings.class, SecuritySettings.ID)) != null;
	}

	/**
	 * The start settings for the server's administrator (the web screens switch only domain-level security): when a
	 * name is given, that user gets this password and the server administrator role, being made if need be, and user
	 * security is switched on.
	 *
	 * @param name the administrator's name, or null or empty to change nothing
	 */
	public void setUpAdministrator(final String name, final String password) {
		if (name == null || name.isEmpty()) {
			return;
		}
		if (password == null || password.isEmpty()) {
			throw new IllegalArgumentException("The administrator " + name + " needs a password");
		}
		// When createUser gives false, the existing user is kept and only its password is set.
		if (!userService.createUser(name, password)) {
			userService.changePassword(name, password);
		}
		// The role is given before security is switched on, so the administrator check in
		// setSecurityConfig can pass.
		userService.alterRoles(name, EnumSet.of(Role.SERVER_ADMIN), EnumSet.noneOf(Role.class));
		// The stored domain-level setting is kept as it is.
		setSecurityConfig(new SecurityConfigDetails(true, getSecurityConfig().domainLevelSecurityEnabled));
	}

	public boolean isUserSecurityEnabled() {
		return getSecurityConfig().securityEnabled;
	}

	/**
	 * @return whether domain-level security is on; never without user security
	 */
	public boolean isDomainSecurityEnabled() {
		final SecurityConfigDetails current = getSecurityConfig();
		// The domain-level flag may be stored as on while user security is off. It counts only
		// when both are on.
		return current.securityEnabled && current.domainLevelSecurityEnabled;
	}
}
