/*
 * Model object for an engine instance's status: a uuid, a name and a list of Task objects. Each of
 * these is read and written through EMF's reflective eGet and eSet with the AgentPackage feature
 * literals rather than through Java fields.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Task;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class EngineInstanceStatusImpl extends MinimalEObjectImpl.Container implements EngineInstanceStatus
{
	protected EngineInstanceStatusImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.ENGINE_INSTANCE_STATUS;
	}

	/**
	 * Zero static features means all three features are kept in EMF's dynamic settings, which is
	 * why every accessor goes through eGet or eSet.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(AgentPackage.Literals.ENGINE_INSTANCE_STATUS__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(AgentPackage.Literals.ENGINE_INSTANCE_STATUS__UUID, newUuid);
	}

	@Override
	public String getName()
	{
		return (String) eGet(AgentPackage.Literals.ENGINE_INSTANCE_STATUS__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(AgentPackage.Literals.ENGINE_INSTANCE_STATUS__NAME, newName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Task> getTasks()
	{
		// The tasks come back as the live list held for the feature; since there is no setter,
		// callers add tasks by modifying this list.
		return (EList<Task>) eGet(AgentPackage.Literals.ENGINE_INSTANCE_STATUS__TASKS, true);
	}

} // EngineInstanceStatusImpl
