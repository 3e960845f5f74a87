package com.zaldarex.server.container.server.security.orm;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A security token that outlives sessions and restarts, given to a user for agents, stubs, scheduled tests and
 * tools: whose it is, when it expires ({@link Long#MAX_VALUE}: never) and what it is for.
 */
@Entity
@Table(name = "SECURITY_TOKENS")
public class PersistentToken {

	/**
	 * The token value itself is the key, so a sent token is found by id.
	 */
	@Id
	private String token;

	/**
	 * UserService deletes these by this field name, alongside DomainRoleAssignment rows.
	 */
	private String userName;

	/**
	 * No clock time reaches Long.MAX_VALUE. Such a token is never refused, refreshed or deleted as
	 * expired.
	 */
	private long expiry;

	@Column(length = 1024)
	private String description;

	protected PersistentToken() {
	}

	public PersistentToken(final String token, final String userName, final long expiry, final String description) {
		this.token = token;
		this.userName = userName;
		this.expiry = expiry;
		this.description = description;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public long getExpiry() {
		return expiry;
	}

	public void setExpiry(final long expiry) {
		this.expiry = expiry;
	}

	public String getDescription() {
		return description;
	}
}
