/*
 * Command that carries a single instance name, read and written reflectively under the
 * CREATE_NEW_INSTANCE instance-name literal. A null or empty name is stored as given, because the
 * setter does no checking.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.CreateNewInstance;

import org.eclipse.emf.ecore.EClass;

public class CreateNewInstanceImpl extends CommandImpl implements CreateNewInstance
{
	protected CreateNewInstanceImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.CREATE_NEW_INSTANCE;
	}

	@Override
	public String getInstanceName()
	{
		return (String) eGet(AgentPackage.Literals.CREATE_NEW_INSTANCE__INSTANCE_NAME, true);
	}

	@Override
	public void setInstanceName(String newInstanceName)
	{
		eSet(AgentPackage.Literals.CREATE_NEW_INSTANCE__INSTANCE_NAME, newInstanceName);
	}

} // CreateNewInstanceImpl
