/*
 * Bundles the deployment settings for a group of stubs: group agent criteria, engine criteria and
 * the stub configuration. The two-argument constructor passes EngineCriteria.standardEngine() to
 * the full constructor, so that path always has a default, non-dedicated engine with no JVM
 * options. equals and hashCode compare all three parts in the same order.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Detailed dedicated deployment configuration for group of stubs
 */
public class StubDeploymentDescriptorGroup implements IsSerializable {

	/**
	 * This is an AgentGroupCriteria, so it selects agents either by count and tags or by an
	 * explicit agent set.
	 */
	public AgentGroupCriteria agentCriteria;
	public EngineCriteria engineCriteria;
	public StubConfigurationDetails stubConfiguration;

	StubDeploymentDescriptorGroup() {
		// GWT requirement
	}

	/**
	 * Creates deployment descriptor with agent criteria, engine criteria
	 * with default values and stub configuration
	 * 
	 * @param agentSelection
	 * @param stubConfigurationDetails
	 */
	public StubDeploymentDescriptorGroup(
			final AgentGroupCriteria agentSelection,
			final StubConfigurationDetails stubConfigurationDetails) {
		// standardEngine returns a new object on each call, so each group gets its own engine
		// criteria, and options added to one group never appear in another.
		this(agentSelection, EngineCriteria.standardEngine(), stubConfigurationDetails);
	}

	/**
	 * Creates deployment descriptor with agent criteria, engine criteria and stub
	 * configuration
	 * 
	 * @param agentCriteria
	 * @param engineCriteria
	 * @param stubConfiguration
	 */
	public StubDeploymentDescriptorGroup(
			final AgentGroupCriteria agentCriteria, final EngineCriteria engineCriteria,
			final StubConfigurationDetails stubConfiguration) {
		// Fields are stored as given, and null is accepted for any of them; equals and hashCode
		// treat null as a value of its own.
		this.agentCriteria = agentCriteria;
		this.engineCriteria = engineCriteria;
		this.stubConfiguration = stubConfiguration;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With all three parts null the hash is 31*31*31 = 29791, the same as an empty
		// StubDeploymentDescriptor, but equals still separates the two types by class.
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
		// The exact-class check keeps a group descriptor from ever equalling a
		// StubDeploymentDescriptor, even though both have the same three field names.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final StubDeploymentDescriptorGroup other = (StubDeploymentDescriptorGroup) obj;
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
		return "StubDeploymentDescriptorGroup [agentCriteria=" + agentCriteria + ", engineCriteria= " +
				engineCriteria + ", stubConfiguration=" +
				stubConfiguration + "]";
	}
}
