/*
 * A Command giving a task id and the properties it contains.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.common.util.EList;

public interface SetProperties extends Command {
	int getTaskId();
	void setTaskId(int value);

	EList<Property> getProperties();
} // SetProperties
