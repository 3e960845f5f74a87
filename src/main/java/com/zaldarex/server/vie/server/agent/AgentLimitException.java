package com.zaldarex.server.vie.server.agent;

/**
 * Thrown when an agent can't be registered because the number of agents allowed is reached.
 */
public class AgentLimitException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int count;

	/**
	 * For a count of 5 the message reads "Agent limit reached: 5 agents already registered".
	 */
	public AgentLimitException(final int count) {
		super("Agent limit reached: " + count + " agents already registered");
		this.count = count;
	}

	/**
	 * @return the number of agents already registered
	 */
	public int getCount() {
		return count;
	}
}
