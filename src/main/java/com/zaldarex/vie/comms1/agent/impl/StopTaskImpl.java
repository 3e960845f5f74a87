/*
 * Command that names the task to stop by its int id, read and written through EMF's reflective
 * eGet and eSet.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.StopTask;

import org.eclipse.emf.ecore.EClass;

public class StopTaskImpl extends CommandImpl implements StopTask
{
	protected StopTaskImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.STOP_TASK;
	}

	@Override
	public int getId()
	{
		// The Integer cast unboxes the stored id for the int return type.
		return (Integer) eGet(AgentPackage.Literals.STOP_TASK__ID, true);
	}

	@Override
	public void setId(int newId)
	{
		eSet(AgentPackage.Literals.STOP_TASK__ID, newId);
	}

} // StopTaskImpl
