/*
 * A Command naming an instance through a single instanceName string.
 */
package com.zaldarex.vie.comms1.agent;

public interface CreateNewInstance extends Command {
	String getInstanceName();
	void setInstanceName(String value);
} // CreateNewInstance
