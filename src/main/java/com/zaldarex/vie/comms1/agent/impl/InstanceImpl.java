/*
 * Describes an instance by uuid and name and links it to a DeployedProject object. All three
 * features are stored and fetched reflectively through EMF's eGet and eSet using the AgentPackage
 * literals.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.Instance;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class InstanceImpl extends MinimalEObjectImpl.Container implements Instance
{
	protected InstanceImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.INSTANCE;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(AgentPackage.Literals.INSTANCE__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(AgentPackage.Literals.INSTANCE__UUID, newUuid);
	}

	@Override
	public String getName()
	{
		return (String) eGet(AgentPackage.Literals.INSTANCE__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(AgentPackage.Literals.INSTANCE__NAME, newName);
	}

	@Override
	public DeployedProject getDeployedProject()
	{
		// Passing true to eGet asks EMF to resolve the referenced project if it is still a proxy,
		// so the caller receives the resolved object.
		return (DeployedProject) eGet(AgentPackage.Literals.INSTANCE__DEPLOYED_PROJECT, true);
	}

	@Override
	public void setDeployedProject(DeployedProject newDeployedProject)
	{
		// Replaces the single reference through eSet; passing null leaves the instance without a
		// project.
		eSet(AgentPackage.Literals.INSTANCE__DEPLOYED_PROJECT, newDeployedProject);
	}

} // InstanceImpl
