/*
 * Persists a domain in DOMAINS with its unique name, description, database override settings and
 * encrypted password, and owns its environments, which are loaded with it and saved or deleted
 * along with it. create makes an unsaved domain with only a name, alter replaces every field
 * including the name, and equality and hash both rest on the name alone.
 */
package com.zaldarex.server.container.server.datamodel;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A domain: a named group of environments, with the database its stubs use when it overrides theirs.
 * Domains are equal by name, so that {@link #create(String)} makes a template to look one up.
 */
@Entity
@Table(name = "DOMAINS")
public class Domain {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * The database rejects a second domain with the same name, matching equals.
	 */
	@Column(unique = true, nullable = false)
	private String name;

	private String description;

	private boolean usingDatabaseOverrides;

	private String databaseDriverClass;

	private String databaseUrl;

	private String databaseUsername;

	/**
	 * Room for up to 1024 characters of encrypted password text.
	 */
	@Column(length = 1024)
	private String encryptedDatabasePassword;

	/**
	 * The foreign key is owned by Environment.domain, so an environment added here must also get
	 * setDomain; removing one from this set deletes it.
	 */
	@OneToMany(mappedBy = "domain", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
	private Set<Environment> environments = new HashSet<Environment>();

	protected Domain() {
	}

	public static Domain create(final String name) {
		final Domain domain = new Domain();
		domain.name = name;
		return domain;
	}

	/**
	 * Also renames the domain; as hashCode uses the name, take a domain out of any hash set before
	 * calling this and put it back after.
	 */
	public void alter(final String name, final String description, final boolean usingDatabaseOverrides, final String databaseDriverClass,
			final String databaseUrl, final String databaseUsername, final String encryptedDatabasePassword) {
		this.name = name;
		this.description = description;
		this.usingDatabaseOverrides = usingDatabaseOverrides;
		this.databaseDriverClass = databaseDriverClass;
		this.databaseUrl = databaseUrl;
		this.databaseUsername = databaseUsername;
		this.encryptedDatabasePassword = encryptedDatabasePassword;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Set<Environment> getEnvironments() {
		return environments;
	}

	public boolean isUsingDatabaseOverrides() {
		return usingDatabaseOverrides;
	}

	public String getDatabaseDriverClass() {
		return databaseDriverClass;
	}

	public String getDatabaseUrl() {
		return databaseUrl;
	}

	public String getDatabaseUsername() {
		return databaseUsername;
	}

	public String getEncryptedDatabasePassword() {
		return encryptedDatabasePassword;
	}

	@Override
	public int hashCode() {
		// A domain without a name hashes to 0 and equals only other nameless domains.
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof Domain)) {
			return false;
		}
		final String otherName = ((Domain) obj).getName();
		return name == null ? otherName == null : name.equals(otherName);
	}

	@Override
	public String toString() {
		return name;
	}
}
