/*
 * Bundles the three parts of one stub deployment: agent criteria, engine criteria and the stub
 * configuration. The two-argument constructor passes a fresh default EngineCriteria to the full
 * constructor, so that path never leaves engineCriteria null. The full constructor stores whatever
 * it is given. equals and hashCode cover all three parts in the same order, and each part is
 * compared with its own equals.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Detailed dedicated deployment configuration for the particular stub model
 * instance
 * 
 */
public class StubDeploymentDescriptor implements IsSerializable {

	public AgentCriteria agentCriteria;
	public EngineCriteria engineCriteria;
	public StubConfigurationDetails stubConfiguration;

	StubDeploymentDescriptor() {
		// GWT requirement
	}

	/**
	 * Creates deployment descriptor with agent criteria, engine criteria
	 * with default values and stub configuration
	 * 
	 * @param agentCriteria
	 * @param stubConfiguration
	 */
	public StubDeploymentDescriptor(
			final AgentCriteria agentCriteria,
			final StubConfigurationDetails stubConfiguration) {
		// A new EngineCriteria (not dedicated, no options) equals any other default one, including
		// one from EngineCriteria.standardEngine(). So descriptors built either way compare equal
		// when their other parts match.
		this(agentCriteria, new EngineCriteria(), stubConfiguration);
	}

	/**
	 * Creates deployment descriptor with agent criteria, engine criteria and stub
	 * configuration
	 * 
	 * @param agentCriteria
	 * @param enginerCriteria
	 * @param stubConfiguration
	 */
	public StubDeploymentDescriptor(
			final AgentCriteria agentCriteria, final EngineCriteria enginerCriteria, final StubConfigurationDetails stubConfiguration) {
		this.agentCriteria = agentCriteria;
		this.engineCriteria = enginerCriteria;
		this.stubConfiguration = stubConfiguration;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The three parts are folded in field order; with all three null the result is 1*31*31*31
		// = 29791.
		result = prime * result + ((agentCriteria == null) ? 0 : agentCriteria.hashCode());
		result = prime * result + ((engineCriteria == null) ? 0 : engineCriteria.hashCode());
		result = prime * result
				+ ((stubConfiguration == null) ? 0 : stubConfiguration.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		// The cast is safe here because the exact-class check above has already passed.
		final StubDeploymentDescriptor other = (StubDeploymentDescriptor) obj;
		if (agentCriteria == null) {
			if (other.agentCriteria != null) {
				return false;
			}
		} else if (!agentCriteria.equals(other.agentCriteria)) {
			return false;
		}
		if (engineCriteria == null) {
			if (other.engineCriteria != null) {
				return false;
			}
		} else if (!engineCriteria.equals(other.engineCriteria)) {
			return false;
		}
		if (stubConfiguration == null) {
			if (other.stubConfiguration != null) {
				return false;
			}
		} else if (!stubConfiguration.equals(other.stubConfiguration)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// The agent criteria are printed under the label agentSelection.
		return "StubDeploymentDescriptor [agentSelection=" + agentCriteria + ", engineCriteria= " + engineCriteria + ", stubConfiguration="
				+ stubConfiguration + "]";
	}
}
