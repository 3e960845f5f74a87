/*
 * Wraps a single list of EngineInstanceStatus objects so that several engine statuses form one EMF
 * object. The list is read reflectively through eGet and has no setter.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.EngineStatusContainer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class EngineStatusContainerImpl extends MinimalEObjectImpl.Container implements EngineStatusContainer
{
	protected EngineStatusContainerImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.ENGINE_STATUS_CONTAINER;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<EngineInstanceStatus> getEngineStatuses()
	{
		// The returned list is the container's own content, so changes made to it are changes to
		// this object.
		return (EList<EngineInstanceStatus>) eGet(AgentPackage.Literals.ENGINE_STATUS_CONTAINER__ENGINE_STATUSES, true);
	}

} // EngineStatusContainerImpl
