/*
 * Describes a project deployed to an instance: deploy string, domain, environment, version, UUID,
 * name, a dedicated-deployment flag and a unique list of JVM option strings.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DeployedProject extends EObject {
	String getDeployString();
	void setDeployString(String value);

	String getDomain();
	void setDomain(String value);

	String getEnvironment();
	void setEnvironment(String value);

	String getVersion();
	void setVersion(String value);

	String getUuid();
	void setUuid(String value);

	String getName();
	void setName(String value);

	boolean isDedicatedDeployment();
	void setDedicatedDeployment(boolean value);

	EList<String> getDeploymentJvmOptions();
} // DeployedProject
