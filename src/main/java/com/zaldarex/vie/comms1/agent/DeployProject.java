/*
 * A Command describing a deployment. It names the target instance by name and UUID and gives a
 * project URL, a deploy string, a domain, a target and a source environment, and database driver,
 * URL, user and password. It also holds contained environment properties, a dedicated-deployment
 * flag and JVM options.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.common.util.EList;

public interface DeployProject extends Command {
	String getInstanceName();
	void setInstanceName(String value);

	String getInstanceUUID();
	void setInstanceUUID(String value);

	String getProjectURL();
	void setProjectURL(String value);

	String getDeployString();
	void setDeployString(String value);

	String getDomain();
	void setDomain(String value);

	String getEnvironment();
	void setEnvironment(String value);

	String getSourceEnvironment();
	void setSourceEnvironment(String value);

	/**
	 * A boolean attribute with no default literal, so it reads false until set.
	 */
	boolean isOverrideDbValues();
	void setOverrideDbValues(boolean value);

	String getDbDriver();
	void setDbDriver(String value);

	String getDbUrl();
	void setDbUrl(String value);

	String getDbUser();
	void setDbUser(String value);

	String getDbPass();
	void setDbPass(String value);

	EList<Property> getEnvProperties();

	boolean isDedicatedDeployment();
	void setDedicatedDeployment(boolean value);

	EList<String> getDeploymentJvmOptions();
} // DeployProject
