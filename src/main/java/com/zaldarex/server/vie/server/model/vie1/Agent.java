/*
 * Model object for an agent, holding a UUID string, a live list of engines and a list of
 * capability strings.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Agent extends EObject {
	String getUuid();
	void setUuid(String uuid);

	EList<Engine> getEngines();

	EList<String> getCapabilities();

} // Agent
