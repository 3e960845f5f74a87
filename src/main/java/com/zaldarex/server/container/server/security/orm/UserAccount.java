package com.zaldarex.server.container.server.security.orm;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A user of the server: the name, the hash of the password (null: the user cannot log in), the server roles as
 * comma-separated {@code Role} names, and the domain the user starts in.
 */
@Entity
@Table(name = "USER_ACCOUNTS")
public class UserAccount {

	/**
	 * The name is the key, so names are unique. Role assignments and tokens refer to it by this
	 * text.
	 */
	@Id
	private String name;

	/**
	 * 512 leaves room for the text "iterations:salt:hash".
	 */
	@Column(length = 512)
	private String passwordHash;

	/**
	 * New accounts start with no roles as an empty string. parseRoles also accepts null.
	 */
	private String roles = "";

	private Long defaultDomainId;

	protected UserAccount() {
	}

	public UserAccount(final String name, final String passwordHash) {
		this.name = name;
		this.passwordHash = passwordHash;
	}

	public String getName() {
		return name;
	}

	public String getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(final String passwordHash) {
		this.passwordHash = passwordHash;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(final String roles) {
		this.roles = roles;
	}

	public Long getDefaultDomainId() {
		return defaultDomainId;
	}

	public void setDefaultDomainId(final Long defaultDomainId) {
		this.defaultDomainId = defaultDomainId;
	}
}
