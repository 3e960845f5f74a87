package com.zaldarex.server.container.server.datamodel;

import java.util.Arrays;

/**
 * The connection details of a database (driver class, URL, user name and password), equal when all four are.
 */
public class DatabaseDetails {

	/**
	 * Kept in one array so Arrays.equals and Arrays.hashCode compare all four values in order,
	 * nulls included.
	 */
	private final String[] details;

	public DatabaseDetails(final String driverClass, final String url, final String username, final String password) {
		this.details = new String[] { driverClass, url, username, password };
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(details);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof DatabaseDetails && Arrays.equals(details, ((DatabaseDetails) obj).details);
	}
}
