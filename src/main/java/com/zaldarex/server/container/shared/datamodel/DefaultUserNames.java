package com.zaldarex.server.container.shared.datamodel;

/**
 * Names of the users that act when no one has logged in: the user of a server with security off, and the
 * remote proxies and test tools.
 */
public enum DefaultUserNames {
	DEFAULT_USER_NAME("@@DEFAULT_USER@@"),
	REMOTE_PROXY_USER_NAME("@@REMOTE_PROXY_USER@@"),
	REMOTE_RIT_USER_NAME("@@REMOTE_RIT_USER@@");

	private String name;

	private DefaultUserNames(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the default user with this name, or null if the name is not one of them
	 */
	public static DefaultUserNames from(final String name) {
		// Scans the three constants; a null or unknown name matches none and yields null.
		for (DefaultUserNames value : values()) {
			if (value.name.equals(name)) {
				return value;
			}
		}
		return null;
	}
}
