package com.zaldarex.server.vie.server.agent;

import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.Instruction;

import java.util.List;

/**
 * The commands queued for agents and their engines until they poll for them. A key is an agent's id, or an agent's
 * id and an engine's UUID (see {@link AgentInstructorImpl#buildInstanceKey(String, String)}).
 */
public interface AgentInstructor {

	/**
	 * Appends after commands already queued under the key. The queue is created on first use.
	 */
	void addCommand(String key, Command command);

	/**
	 * Takes the queued commands of the key.
	 * @return an instruction with those commands, empty when none are queued
	 */
	Instruction removeInstruction(String key);

	/**
	 * Drops the queued commands of the keys that concern the stub definition.
	 */
	void removeStubCommands(List<String> keys, String stubUuid);

	/**
	 * Drops the queued commands of the keys that deploy or run the project.
	 */
	void removeProjectCommands(List<String> keys, String projectId);
}
