/*
 * Model object pairing an agent Task from the comms package with a unique project identifier
 * string.
 */
package com.zaldarex.server.vie.server.model.vie1;

import com.zaldarex.vie.comms1.agent.Task;

import org.eclipse.emf.ecore.EObject;

public interface StubConfiguration extends EObject {

	Task getTask();
	void setTask(Task value);

	String getUniqueProjectIdentifier();
	void setUniqueProjectIdentifier(String value);
	
} // StubConfiguration
