/*
 * Model object that holds a list of AgentStatus entries. It uses EMF's reflective style, so the
 * list is read through eGet against the package metadata rather than from a generated field.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.AgentStatusContainer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class AgentStatusContainerImpl extends MinimalEObjectImpl.Container implements AgentStatusContainer
{
	protected AgentStatusContainerImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.AGENT_STATUS_CONTAINER;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<AgentStatus> getAgentStatuses()
	{
		// The list is the object's own model list, so adding to it or removing from it changes
		// this container directly.
		return (EList<AgentStatus>) eGet(AgentPackage.Literals.AGENT_STATUS_CONTAINER__AGENT_STATUSES, true);
	}

} // AgentStatusContainerImpl
