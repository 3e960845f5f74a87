/*
 * Status of one engine instance: its UUID, its name and the tasks it contains.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface EngineInstanceStatus extends EObject {
	String getUuid();
	void setUuid(String value);

	String getName();
	void setName(String value);

	EList<Task> getTasks();
} // EngineInstanceStatus
