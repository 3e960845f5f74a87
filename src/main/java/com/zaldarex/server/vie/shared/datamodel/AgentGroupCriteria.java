/*
 * Describes which agents a stub group runs on, in one of two forms: a count plus a set of
 * selection tags, or an explicit set of agents. Whichever form is not used keeps its default (0 or
 * null), and equals and hashCode compare it like any other value.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Set;

public class AgentGroupCriteria implements IsSerializable {

	public int agentCount;
	public Set<String> agentTags;
	public Set<AgentIdAndHost> agents;

	AgentGroupCriteria() {
		// for GWT
	}

	/**
	 * Tag-based form; agents stays null.
	 */
	public AgentGroupCriteria(final int agentCount,
			final Set<String> agentSelectionTags) {
		super();
		this.agentCount = agentCount;
		agentTags = agentSelectionTags;
	}

	/**
	 * Explicit-agent form; agentCount stays 0 and agentTags stays null.
	 */
	public AgentGroupCriteria(final Set<AgentIdAndHost> agents) {
		this.agents = agents;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, with a count of 2 and both sets null: 31*1+2=33, then 33*31=1023, then
		// 1023*31=31713.
		result = prime * result + agentCount;
		result = prime * result
				+ ((agentTags == null) ? 0 : agentTags.hashCode());
		result = prime * result + ((agents == null) ? 0 : agents.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final AgentGroupCriteria other = (AgentGroupCriteria) obj;
		if (agentCount != other.agentCount)
			return false;
		if (agentTags == null) {
			if (other.agentTags != null)
				return false;
		} else if (!agentTags.equals(other.agentTags))
			return false;
		if (agents == null) {
			if (other.agents != null)
				return false;
		} else if (!agents.equals(other.agents))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "AgentGroupCriteria [agentCount=" + agentCount + ", agentTags="
				+ agentTags + ", agents=" + agents + "]";
	}

}
