/*
 * Queues commands per key in a HashMap of LinkedLists, in the order they are added. All four
 * operations are synchronized on this object, so adds, polls and removals never interleave. Keys
 * come from the static builders: an agent key is the agent's id, and an instance key joins the
 * agent id and the engine UUID with a slash. removeInstruction hands over a key's whole queue and
 * drops the key, so a polled command is not handed out again.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.vie.server.datamodel.AgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.DeployProject;
import com.zaldarex.vie.comms1.agent.Instruction;
import com.zaldarex.vie.comms1.agent.RunProject;
import com.zaldarex.vie.comms1.agent.StartTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the queued commands in memory, in the order they were added, per key.
 */
public class AgentInstructorImpl implements AgentInstructor {

	/**
	 * A key is present only from its first addCommand until the next removeInstruction for it.
	 */
	private final Map<String, List<Command>> commands = new HashMap<String, List<Command>>();

	public static String buildAgentKey(final AgentInstance agentInstance) {
		return agentInstance.getAgent().getId();
	}

	public static String buildInstanceKey(final String agentId, final String instanceUUID) {
		// For example, agent "a1" and engine "u9" give "a1/u9"; a null UUID turns into "a1/null"
		// through string concatenation.
		return agentId + "/" + instanceUUID;
	}

	public static String buildInstanceKey(final AgentInstance agentInstance) {
		return buildInstanceKey(agentInstance.getAgent().getId(), agentInstance.getInstanceUUID());
	}

	public static String buildInstanceKey(final WireAgentInstance wireAgentInstance) {
		return buildInstanceKey(wireAgentInstance.getId(), wireAgentInstance.getInstanceUUID());
	}

	@Override
	public synchronized void addCommand(final String key, final Command command) {
		// Creates the list on the first command for a key; appending keeps the commands first in,
		// first out.
		commands.computeIfAbsent(key, k -> new LinkedList<Command>()).add(command);
	}

	@Override
	public synchronized Instruction removeInstruction(final String key) {
		// A new, possibly empty Instruction is built on every call, so callers never get null.
		final Instruction instruction = AgentFactory.eINSTANCE.createInstruction();
		// Taking the list out of the map, rather than just reading it, keeps the same commands
		// from being delivered twice.
		final List<Command> queued = commands.remove(key);
		if (queued != null) {
			instruction.getCommands().addAll(queued);
		}
		return instruction;
	}

	@Override
	public synchronized void removeStubCommands(final List<String> keys, final String stubUuid) {
		for (final String key : keys) {
			final List<Command> queued = commands.get(key);
			if (queued != null) {
				// Only StartTask commands whose uuid matches are dropped, and a list left empty
				// stays in the map. A null stubUuid throws NullPointerException as soon as a
				// StartTask is queued under one of the keys.
				queued.removeIf(command -> command instanceof StartTask && stubUuid.equals(((StartTask) command).getUuid()));
			}
		}
	}

	@Override
	public synchronized void removeProjectCommands(final List<String> keys, final String projectId) {
		for (final String key : keys) {
			final List<Command> queued = commands.get(key);
			if (queued != null) {
				// Drops both deploy and run commands whose deploy string equals projectId; other
				// command types are kept.
				queued.removeIf(command -> (command instanceof DeployProject && projectId.equals(((DeployProject) command).getDeployString()))
						|| (command instanceof RunProject && projectId.equals(((RunProject) command).getDeployString())));
			}
		}
	}
}
