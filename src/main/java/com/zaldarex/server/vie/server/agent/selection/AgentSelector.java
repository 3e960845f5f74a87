/*
 * Declares a selector that collects stub deployment descriptor groups through add and addAll and
 * computes a DeploymentPattern from them in performSelection; it also reports the total stub
 * instance count and accepts cloned descriptors given a stub instance id and agent group criteria.
 */
package com.zaldarex.server.vie.server.agent.selection;

import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;

import java.util.Collection;

public interface AgentSelector {

	void add(StubDeploymentDescriptorGroup deploymentDescriptorGroup);

	void addAll(Collection<StubDeploymentDescriptorGroup> deploymentDescriptorGroup);

	Collection<StubDeploymentDescriptorGroup> getStubDeploymentDescriptorGroups();

	DeploymentPattern performSelection();

	int getTotalStubInstancesCount();

	void addClonedStubDeploymentDescriptor(StubInstanceId mvdStubInstanceId, AgentGroupCriteria agentGroupCriteria);

}
