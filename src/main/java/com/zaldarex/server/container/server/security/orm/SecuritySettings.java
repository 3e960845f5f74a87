/*
 * Holds the two security switches in a row whose key is always ID. Both constructors start each
 * instance with that id, and no setter changes it.
 */
package com.zaldarex.server.container.server.security.orm;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The one row of the server's security settings: user security and domain-level security, on or off.
 */
@Entity
@Table(name = "SECURITY_SETTINGS")
public class SecuritySettings {

	/**
	 * Every instance gets this key, so all the settings map onto one row.
	 */
	public static final long ID = 1L;

	@Id
	private long id = ID;

	private boolean securityEnabled;

	private boolean domainLevelSecurityEnabled;

	protected SecuritySettings() {
	}

	public SecuritySettings(final boolean securityEnabled, final boolean domainLevelSecurityEnabled) {
		this.securityEnabled = securityEnabled;
		this.domainLevelSecurityEnabled = domainLevelSecurityEnabled;
	}

	public boolean isSecurityEnabled() {
		return securityEnabled;
	}

	public boolean isDomainLevelSecurityEnabled() {
		return domainLevelSecurityEnabled;
	}
}
