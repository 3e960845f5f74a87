/*
 * An instance identified by UUID and name, containing at most one deployed project.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.ecore.EObject;

public interface Instance extends EObject {
	String getUuid();
	void setUuid(String value);

	String getName();
	void setName(String value);

	DeployedProject getDeployedProject();
	void setDeployedProject(DeployedProject value);
} // Instance
