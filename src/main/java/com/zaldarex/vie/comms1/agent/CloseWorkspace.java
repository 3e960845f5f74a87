/*
 * A Command carrying an instance name and a deploy string.
 */
package com.zaldarex.vie.comms1.agent;

public interface CloseWorkspace extends Command {
	String getInstanceName();
	void setInstanceName(String value);

	String getDeployString();
	void setDeployString(String value);
} // CloseWorkspace
