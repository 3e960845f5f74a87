package com.zaldarex.server.vie.client.datamodel;

/**
 * Health and connection state of one agent instance.
 */
public enum AgentInstanceStatus
{
	/**
	 * All is good.
	 */
	OK,
	/**
	 * An issue has occurred that needs examination.
	 */
	WARNING,
	/**
	 * We're disconnected from the agent.
	 */
	DISCONNECTED;
}
