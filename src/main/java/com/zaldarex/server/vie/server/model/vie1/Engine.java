/*
 * Model object for an engine identified by a UUID and a name and tied to an agent. It carries an
 * EngineStatus and records the deployed project as a plain string.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.ecore.EObject;

public interface Engine extends EObject {
	String getUuid();
	void setUuid(String uuid);

	String getName();
	void setName(String value);

	Agent getAgent();
	void setAgent(Agent value);

	EngineStatus getStatus();
	void setStatus(EngineStatus value);

	String getDeployedProjectString();
	void setDeployedProjectString(String deployedProjectString);

} // Engine
