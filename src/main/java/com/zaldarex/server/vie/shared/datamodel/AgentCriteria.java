package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashSet;
import java.util.Set;

/**
 * Selects the agent of one stub instance: a given agent, or any agent that has all the tags (no tags: any agent).
 */
public class AgentCriteria implements IsSerializable {

	/**
	 * Shared by every caller and its tag set is mutable, so it must never be changed. An empty tag
	 * set matches any agent.
	 */
	public static final AgentCriteria ANY_AGENT = new AgentCriteria(new HashSet<String>());

	public AgentIdAndHost agent;
	public Set<String> agentTags;

	AgentCriteria() {
		// for GWT
	}

	/**
	 * Only agent is set; agentTags stays null.
	 */
	public AgentCriteria(final AgentIdAndHost agent) {
		this.agent = agent;
	}

	/**
	 * Only agentTags is set. Criteria with a null set are not equal to ANY_AGENT, whose set is
	 * empty.
	 */
	public AgentCriteria(final Set<String> agentTags) {
		this.agentTags = agentTags;
	}

	@Override
	public int hashCode() {
		return 31 * ((agent == null) ? 0 : agent.hashCode()) + ((agentTags == null) ? 0 : agentTags.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof AgentCriteria)) {
			return false;
		}
		final AgentCriteria other = (AgentCriteria) obj;
		return (agent == null ? other.agent == null : agent.equals(other.agent))
				&& (agentTags == null ? other.agentTags == null : agentTags.equals(other.agentTags));
	}

	@Override
	public String toString() {
		return "AgentCriteria [agent=" + agent + ", agentTags=" + agentTags + "]";
	}

}
