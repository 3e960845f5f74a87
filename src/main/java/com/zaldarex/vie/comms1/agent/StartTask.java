/*
 * A Command that is also a Task. It adds instance and environment names and a contained list of
 * deployment events.
 */
package com.zaldarex.vie.comms1.agent;

import com.zaldarex.vie.comms.deployment1.Event;

import org.eclipse.emf.common.util.EList;

public interface StartTask extends Task, Command {
	String getInstanceName();
	void setInstanceName(String value);

	String getEnvironmentName();
	void setEnvironmentName(String value);

	EList<Event> getEvents();
} // StartTask
