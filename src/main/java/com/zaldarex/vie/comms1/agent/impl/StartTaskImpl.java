/*
 * A Task subtype that also records an instance name, an environment name and a list of Event
 * objects from the deployment1 package. Extending TaskImpl gives it every Task accessor, including
 * getProperty. Its own three features are read and written reflectively through eGet and eSet.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.StartTask;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class StartTaskImpl extends TaskImpl implements StartTask
{
	protected StartTaskImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.START_TASK;
	}

	@Override
	public String getInstanceName()
	{
		return (String) eGet(AgentPackage.Literals.START_TASK__INSTANCE_NAME, true);
	}

	@Override
	public void setInstanceName(String newInstanceName)
	{
		eSet(AgentPackage.Literals.START_TASK__INSTANCE_NAME, newInstanceName);
	}

	@Override
	public String getEnvironmentName()
	{
		return (String) eGet(AgentPackage.Literals.START_TASK__ENVIRONMENT_NAME, true);
	}

	@Override
	public void setEnvironmentName(String newEnvironmentName)
	{
		eSet(AgentPackage.Literals.START_TASK__ENVIRONMENT_NAME, newEnvironmentName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Event> getEvents()
	{
		return (EList<Event>) eGet(AgentPackage.Literals.START_TASK__EVENTS, true);
	}

} // StartTaskImpl
