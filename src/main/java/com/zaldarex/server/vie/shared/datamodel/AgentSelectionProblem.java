package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Why a stub deployment could not be given the agent or engine it asks for.
 */
public class AgentSelectionProblem implements IsSerializable {

	public enum AgentSelectionProblemType {
		AGENT_CRITERIA_NOT_SATISFIED, REUSED_AGENT_FOR_SAME_STUB, ENGINE_CRITERIA_NOT_SATISFIED;

		/**
		 * @return the name by which REST callers list the problems they ignore or respect
		 */
		public String identifier() {
			return name();
		}
	}

	public AgentSelectionProblemType type;
	public StubDeploymentDescriptor stubDeploymentDescriptor;

	AgentSelectionProblem() {
		// for GWT
	}

	public AgentSelectionProblem(final AgentSelectionProblemType type,
			final StubDeploymentDescriptor stubDeploymentDescriptor) {
		this.type = type;
		this.stubDeploymentDescriptor = stubDeploymentDescriptor;
	}

	@Override
	public int hashCode() {
		// The enum hash is the object's identity hash, so this value changes between JVM runs and
		// must not be stored.
		return 31 * ((type == null) ? 0 : type.hashCode())
				+ ((stubDeploymentDescriptor == null) ? 0 : stubDeploymentDescriptor.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof AgentSelectionProblem)) {
			return false;
		}
		final AgentSelectionProblem other = (AgentSelectionProblem) obj;
		return type == other.type && (stubDeploymentDescriptor == null ? other.stubDeploymentDescriptor == null
				: stubDeploymentDescriptor.equals(other.stubDeploymentDescriptor));
	}

	@Override
	public String toString() {
		return "AgentSelectionProblem [type=" + type + ", stubDeploymentDescriptor=" + stubDeploymentDescriptor + "]";
	}

}
