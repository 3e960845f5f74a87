package com.zaldarex.server.vie.server.datamodel;

import java.util.Arrays;

/**
 * An engine instance on an agent: its name, its UUID (null until a project is deployed to it) and the agent, with the
 * keys of the commands queued for it.
 */
public class AgentInstance {

	private final String instanceName;

	private final String instanceUUID;

	private final Agent agent;

	private final String[] commandKeys;

	/**
	 * The varargs array is kept as given. Calling with no keys stores an empty array.
	 */
	public AgentInstance(final String instanceName, final String instanceUUID, final Agent agent, final String... commandKeys) {
		this.instanceName = instanceName;
		this.instanceUUID = instanceUUID;
		this.agent = agent;
		this.commandKeys = commandKeys;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getInstanceUUID() {
		return instanceUUID;
	}

	public Agent getAgent() {
		return agent;
	}

	@Override
	public String toString() {
		// A missing agent prints as "null" rather than throwing.
		return instanceName + " (" + instanceUUID + ") on " + (agent == null ? null : agent.getId()) + " " + Arrays.toString(commandKeys);
	}
}
