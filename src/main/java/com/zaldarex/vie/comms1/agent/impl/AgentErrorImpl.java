/*
 * Backs AgentError with no Java fields of its own. Each getter and setter passes the matching
 * AgentPackage feature to the reflective eGet or eSet. Values therefore live in the object's
 * per-instance settings storage, and setters notify any attached adapters.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentError;
import com.zaldarex.vie.comms1.agent.AgentPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class AgentErrorImpl extends MinimalEObjectImpl.Container implements AgentError
{
	/**
	 * Protected, so outside this package and its subclasses, instances come from
	 * AgentFactory.createAgentError.
	 */
	protected AgentErrorImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.AGENT_ERROR;
	}

	/**
	 * Zero static features makes every feature dynamic, which is why the accessors below go
	 * through eGet and eSet rather than through fields.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getAgentUUID()
	{
		// The true argument asks eGet to resolve proxies. For a string attribute it simply returns
		// the stored value, or null if the value was never set.
		return (String) eGet(AgentPackage.Literals.AGENT_ERROR__AGENT_UUID, true);
	}

	@Override
	public void setAgentUUID(String newAgentUUID)
	{
		eSet(AgentPackage.Literals.AGENT_ERROR__AGENT_UUID, newAgentUUID);
	}

	@Override
	public String getDeployedProject()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_ERROR__DEPLOYED_PROJECT, true);
	}

	@Override
	public void setDeployedProject(String newDeployedProject)
	{
		eSet(AgentPackage.Literals.AGENT_ERROR__DEPLOYED_PROJECT, newDeployedProject);
	}

	@Override
	public String getInstanceUUID()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_ERROR__INSTANCE_UUID, true);
	}

	@Override
	public void setInstanceUUID(String newInstanceUUID)
	{
		eSet(AgentPackage.Literals.AGENT_ERROR__INSTANCE_UUID, newInstanceUUID);
	}

	@Override
	public String getDomainName()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_ERROR__DOMAIN_NAME, true);
	}

	@Override
	public void setDomainName(String newDomainName)
	{
		eSet(AgentPackage.Literals.AGENT_ERROR__DOMAIN_NAME, newDomainName);
	}

	@Override
	public String getEnvironmentName()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_ERROR__ENVIRONMENT_NAME, true);
	}

	@Override
	public void setEnvironmentName(String newEnvironmentName)
	{
		eSet(AgentPackage.Literals.AGENT_ERROR__ENVIRONMENT_NAME, newEnvironmentName);
	}

	@Override
	public String getErrorMessage()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_ERROR__ERROR_MESSAGE, true);
	}

	@Override
	public void setErrorMessage(String newErrorMessage)
	{
		eSet(AgentPackage.Literals.AGENT_ERROR__ERROR_MESSAGE, newErrorMessage);
	}

} // AgentErrorImpl
