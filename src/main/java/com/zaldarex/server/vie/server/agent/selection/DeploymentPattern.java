/*
 * Holds the result of agent selection: a multimap from agent id to the stub descriptors placed on
 * that agent, plus a summary carrying status, problems and counts. The status, problem and success
 * accessors all read through the summary, so it must be set before they are used.
 */
package com.zaldarex.server.vie.server.agent.selection;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.zaldarex.server.vie.shared.datamodel.AgentId;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionProblem;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;
import com.zaldarex.server.vie.shared.datamodel.DeploymentPatternStatus;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptor;

import java.util.List;

public class DeploymentPattern {
	/**
	 * ArrayListMultimap lets one agent hold several descriptors, keeps them in insertion order and
	 * accepts duplicate entries.
	 */
	public final Multimap<AgentId, StubDeploymentDescriptor> agentStubs = ArrayListMultimap.create();
	public AgentSelectionSummary agentSelectionSummary;

	public Multimap<AgentId, StubDeploymentDescriptor> getAgentStubs() {
		return agentStubs;
	}

	public DeploymentPatternStatus getStatus() {
		return agentSelectionSummary.status;
	}

	/**
	 * Returns the summary's own list, so problems added through it land directly in the summary.
	 */
	public List<AgentSelectionProblem> getProblems() {
		return agentSelectionSummary.problems;
	}

	public boolean isSuccess() {
		return agentSelectionSummary.isSuccess();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((agentSelectionSummary == null) ? 0 : agentSelectionSummary.hashCode());
		result = prime * result + ((agentStubs == null) ? 0 : agentStubs.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DeploymentPattern other = (DeploymentPattern) obj;
		if (agentSelectionSummary == null) {
			if (other.agentSelectionSummary != null) {
				return false;
			}
		}
		else if (!agentSelectionSummary.equals(other.agentSelectionSummary)) {
			return false;
		}
		if (agentStubs == null) {
			if (other.agentStubs != null) {
				return false;
			}
		}
		else if (!agentStubs.equals(other.agentStubs)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "DeploymentPattern [agentStubs=" + agentStubs + ", agentSelectionSummary=" + agentSelectionSummary + "]";
	}

}
