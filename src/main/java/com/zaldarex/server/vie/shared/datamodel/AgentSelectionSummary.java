package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

/**
 * The outcome of choosing agents for a set of stub deployments: how many stub instances were asked for and
 * placed, and the problems met.
 */
public class AgentSelectionSummary implements IsSerializable {

	/**
	 * Only status decides isSuccess; the counts and problems are not looked at.
	 */
	public DeploymentPatternStatus status;
	public List<AgentSelectionProblem> problems;
	public int assignedStubInstances;
	public int requestedStubInstances;

	AgentSelectionSummary() {
		// for GWT
	}

	public AgentSelectionSummary(final DeploymentPatternStatus status, final List<AgentSelectionProblem> problems,
			final int assignedStubInstances, final int requestedStubInstances) {
		this.status = status;
		// Stored as passed, not copied.
		this.problems = problems;
		this.assignedStubInstances = assignedStubInstances;
		this.requestedStubInstances = requestedStubInstances;
	}

	/**
	 * False when status is null, as after GWT's no-argument constructor.
	 */
	public boolean isSuccess() {
		return status != null && status.isSuccess();
	}

	@Override
	public String toString() {
		return "AgentSelectionSummary [status=" + status + ", problems=" + problems + ", assignedStubInstances="
				+ assignedStubInstances + ", requestedStubInstances=" + requestedStubInstances + "]";
	}

}
