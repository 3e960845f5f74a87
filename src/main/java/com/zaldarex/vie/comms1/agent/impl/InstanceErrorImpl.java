/*
 * Records one error reported for a task instance as four strings: domain name, environment name,
 * task instance id and message. Each accessor hands its AgentPackage feature literal to EMF's eGet
 * or eSet. No accessor checks or relates the values, so they may be set in any order.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.InstanceError;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class InstanceErrorImpl extends MinimalEObjectImpl.Container implements InstanceError
{
	protected InstanceErrorImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.INSTANCE_ERROR;
	}

	/**
	 * With no static features declared, EMF keeps every attribute of this class in dynamic storage
	 * rather than in Java fields.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getDomainName()
	{
		return (String) eGet(AgentPackage.Literals.INSTANCE_ERROR__DOMAIN_NAME, true);
	}

	@Override
	public void setDomainName(String newDomainName)
	{
		eSet(AgentPackage.Literals.INSTANCE_ERROR__DOMAIN_NAME, newDomainName);
	}

	@Override
	public String getEnvironmentName()
	{
		return (String) eGet(AgentPackage.Literals.INSTANCE_ERROR__ENVIRONMENT_NAME, true);
	}

	@Override
	public void setEnvironmentName(String newEnvironmentName)
	{
		eSet(AgentPackage.Literals.INSTANCE_ERROR__ENVIRONMENT_NAME, newEnvironmentName);
	}

	@Override
	public String getTaskInstanceId()
	{
		// A string, like Task's taskInstanceId; no conversion or check is applied when it is read
		// or written.
		return (String) eGet(AgentPackage.Literals.INSTANCE_ERROR__TASK_INSTANCE_ID, true);
	}

	@Override
	public void setTaskInstanceId(String newTaskInstanceId)
	{
		eSet(AgentPackage.Literals.INSTANCE_ERROR__TASK_INSTANCE_ID, newTaskInstanceId);
	}

	@Override
	public String getErrorMessage()
	{
		return (String) eGet(AgentPackage.Literals.INSTANCE_ERROR__ERROR_MESSAGE, true);
	}

	@Override
	public void setErrorMessage(String newErrorMessage)
	{
		eSet(AgentPackage.Literals.INSTANCE_ERROR__ERROR_MESSAGE, newErrorMessage);
	}

} // InstanceErrorImpl
