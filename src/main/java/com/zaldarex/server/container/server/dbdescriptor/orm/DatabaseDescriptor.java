/*
 * Persists one results database as a JPA entity in DATABASE_DESCRIPTORS, with a nested enum that
 * maps each supported provider to its JDBC driver class name. Callers build it with the full
 * constructor. An update can copy a new descriptor's values onto a loaded one through setValues,
 * which keeps the generated id. Identity rests on the id alone, while stateHashCode hashes the
 * other six fields, so the two comparisons answer different questions.
 */
package com.zaldarex.server.container.server.dbdescriptor.orm;

import com.zaldarex.server.container.shared.datamodel.DatabaseDescriptorType;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A results database that the server reads test results from: its provider, URL, user and encrypted password.
 * Descriptors are equal by id; {@link #stateHashCode()} tells whether a stored one has changed.
 */
@Entity
@Table(name = "DATABASE_DESCRIPTORS")
public class DatabaseDescriptor {

	/**
	 * Stored by constant name (EnumType.STRING below), so renaming a constant stops it matching
	 * existing rows while reordering does no harm; AlterDatabaseDescriptorHandler also maps
	 * DatabaseDriver onto it by name.
	 */
	public enum Provider {
		MYSQL("com.mysql.cj.jdbc.Driver"),
		DB2("com.ibm.db2.jcc.DB2Driver"),
		ORACLE("oracle.jdbc.OracleDriver"),
		SQLSERVER("com.microsoft.sqlserver.jdbc.SQLServerDriver");

		private final String driverClass;

		private Provider(final String driverClass) {
			this.driverClass = driverClass;
		}

		public String getDriverClass() {
			return driverClass;
		}
	}

	/**
	 * Null until the database assigns it on insert, so two unsaved descriptors both hash to 0 and
	 * equal each other.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String name;

	@Enumerated(EnumType.STRING)
	private DatabaseDescriptorType type;

	@Enumerated(EnumType.STRING)
	private Provider provider;

	private String url;

	private String username;

	/**
	 * Given 1024 characters rather than the default column length.
	 */
	@Column(length = 1024)
	private String encryptedPassword;

	/**
	 * JPA needs this to instantiate loaded rows; application code uses the full constructor.
	 */
	protected DatabaseDescriptor() {
	}

	public DatabaseDescriptor(final String name, final DatabaseDescriptorType type, final Provider provider, final String url,
			final String username, final String encryptedPassword) {
		this.name = name;
		this.type = type;
		this.provider = provider;
		this.url = url;
		this.username = username;
		this.encryptedPassword = encryptedPassword;
	}

	/**
	 * Takes every value but the id from the given descriptor.
	 */
	public void setValues(final DatabaseDescriptor values) {
		this.name = values.getName();
		this.type = values.getType();
		this.provider = values.getProvider();
		this.url = values.getUrl();
		this.username = values.getUsername();
		this.encryptedPassword = values.getEncryptedPassword();
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public DatabaseDescriptorType getType() {
		return type;
	}

	public Provider getProvider() {
		return provider;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getEncryptedPassword() {
		return encryptedPassword;
	}

	/**
	 * Hashes every field but the id, so a stored descriptor can be compared with an edited one;
	 * equal values give the same number, but different values can still collide.
	 */
	public int stateHashCode() {
		return Objects.hash(getName(), getType(), getProvider(), getUrl(), getUsername(), getEncryptedPassword());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getId());
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof DatabaseDescriptor && Objects.equals(getId(), ((DatabaseDescriptor) obj).getId());
	}
}
