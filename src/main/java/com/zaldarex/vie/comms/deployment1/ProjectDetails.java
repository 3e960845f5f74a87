/*
 * Model type with flat project settings reached through getter/setter pairs: uuid and name
 * strings, versionMajor and versionMinor ints, and four Db-prefixed strings. The two ints read 0
 * until set, and the strings read null.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.ecore.EObject;

public interface ProjectDetails extends EObject {
	String getProjectUUID();
	void setProjectUUID(String value);

	String getProjectName();
	void setProjectName(String value);

	int getVersionMajor();
	void setVersionMajor(int value);

	int getVersionMinor();
	void setVersionMinor(int value);

	String getDbDriver();
	void setDbDriver(String value);

	String getDbUrl();
	void setDbUrl(String value);

	String getDbUser();
	void setDbUser(String value);

	String getDbPass();
	void setDbPass(String value);
} // ProjectDetails
