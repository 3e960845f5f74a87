/*
 * Lists the databases a results database descriptor can name, each with a display name and a JDBC
 * URL template whose angle-bracket parts are placeholders.
 */
package com.zaldarex.server.container.shared.datamodel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The databases a results database descriptor can name, with the form of their JDBC URLs.
 */
public enum DatabaseDriver {
	MYSQL("MySQL", "jdbc:mysql://<host>:3306/<database>"),
	DB2("DB2", "jdbc:db2://<host>:50000/<database>"),
	ORACLE("Oracle", "jdbc:oracle:thin:@<host>:1521:<sid>"),
	SQLSERVER("SQL Server", "jdbc:sqlserver://<host>:1433;databaseName=<database>");

	private String displayName;
	private String templateUrl;

	private DatabaseDriver(final String displayName, final String templateUrl) {
		this.displayName = displayName;
		this.templateUrl = templateUrl;
	}

	public String getTemplateUrl() {
		return templateUrl;
	}

	/**
	 * Builds a new list on each call, in declaration order: MySQL first, then DB2, Oracle and SQL
	 * Server last.
	 */
	public static Collection<String> getTemplateUrls() {
		final Collection<String> urls = new ArrayList<String>();
		for (DatabaseDriver driver : values()) {
			urls.add(driver.templateUrl);
		}
		return urls;
	}

	/**
	 * Gives the display name, so a constant shown as text reads "SQL Server" rather than
	 * SQLSERVER; name() still gives the constant's own name.
	 */
	@Override
	public String toString() {
		return displayName;
	}
}
