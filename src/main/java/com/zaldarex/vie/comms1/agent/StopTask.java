/*
 * A Command naming a task by its integer id.
 */
package com.zaldarex.vie.comms1.agent;

public interface StopTask extends Command {
	int getId();
	void setId(int value);
} // StopTask
