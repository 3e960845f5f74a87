/*
 * Command that targets a task by int id and carries a list of Property objects for it. Both
 * features are reached through EMF's reflective eGet and eSet with the AgentPackage literals.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.SetProperties;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class SetPropertiesImpl extends CommandImpl implements SetProperties
{
	protected SetPropertiesImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.SET_PROPERTIES;
	}

	@Override
	public int getTaskId()
	{
		return (Integer) eGet(AgentPackage.Literals.SET_PROPERTIES__TASK_ID, true);
	}

	@Override
	public void setTaskId(int newTaskId)
	{
		eSet(AgentPackage.Literals.SET_PROPERTIES__TASK_ID, newTaskId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Property> getProperties()
	{
		// There is no setter, so properties are changed through this list itself.
		return (EList<Property>) eGet(AgentPackage.Literals.SET_PROPERTIES__PROPERTIES, true);
	}

} // SetPropertiesImpl
