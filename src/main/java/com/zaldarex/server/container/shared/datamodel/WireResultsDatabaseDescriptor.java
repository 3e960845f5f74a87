/*
 * Serializable, read-only description of a results database connection: id, name, type, driver,
 * URL, user name and a new password. All fields are set once by the constructor and are reached
 * only through getters.
 */
package com.zaldarex.server.container.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class WireResultsDatabaseDescriptor implements IsSerializable {

	/**
	 * Boxed so a descriptor can carry null for its id.
	 */
	private Long id;
	private String name;
	private DatabaseDescriptorType type;
	private DatabaseDriver driver;
	private String url;
	private String username;
	/**
	 * Read together with newPassword; the constructor stores both as given and nothing here checks
	 * that they agree.
	 */
	private boolean passwordChanged;
	private String newPassword;

	WireResultsDatabaseDescriptor() {
	}

	public WireResultsDatabaseDescriptor(final Long id, final String name, final DatabaseDescriptorType type, final DatabaseDriver driver,
			final String url, final String username, final boolean passwordChanged, final String newPassword) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.driver = driver;
		this.url = url;
		this.username = username;
		this.passwordChanged = passwordChanged;
		this.newPassword = newPassword;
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

	public DatabaseDriver getDriver() {
		return driver;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public boolean isPasswordChanged() {
		return passwordChanged;
	}

	public String getNewPassword() {
		return newPassword;
	}
}
