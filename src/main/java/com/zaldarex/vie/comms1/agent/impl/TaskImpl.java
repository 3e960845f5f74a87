/*
 * One task with an int id, uuid, name, task instance id, group and security token, plus three
 * lists: properties, metrics and behaviour parameters. Every accessor goes through EMF's
 * reflective eGet or eSet with an AgentPackage literal. getProperty builds on getProperties to
 * find a property by name. StartTaskImpl extends this class and inherits all of it.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.BehaviourParameter;
import com.zaldarex.vie.comms1.agent.Metric;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.Task;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class TaskImpl extends MinimalEObjectImpl.Container implements Task
{
	protected TaskImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.TASK;
	}

	/**
	 * Zero static features: every Task feature, including those StartTaskImpl inherits without
	 * overriding this method, is kept in EMF's dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public int getId()
	{
		// The stored Integer is unboxed by the cast.
		return (Integer) eGet(AgentPackage.Literals.TASK__ID, true);
	}

	@Override
	public void setId(int newId)
	{
		eSet(AgentPackage.Literals.TASK__ID, newId);
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(AgentPackage.Literals.TASK__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(AgentPackage.Literals.TASK__UUID, newUuid);
	}

	@Override
	public String getName()
	{
		return (String) eGet(AgentPackage.Literals.TASK__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(AgentPackage.Literals.TASK__NAME, newName);
	}

	@Override
	public String getTaskInstanceId()
	{
		return (String) eGet(AgentPackage.Literals.TASK__TASK_INSTANCE_ID, true);
	}

	@Override
	public void setTaskInstanceId(String newTaskInstanceId)
	{
		eSet(AgentPackage.Literals.TASK__TASK_INSTANCE_ID, newTaskInstanceId);
	}

	@Override
	public String getGroup()
	{
		return (String) eGet(AgentPackage.Literals.TASK__GROUP, true);
	}

	@Override
	public void setGroup(String newGroup)
	{
		eSet(AgentPackage.Literals.TASK__GROUP, newGroup);
	}

	@Override
	public String getSecurityToken()
	{
		return (String) eGet(AgentPackage.Literals.TASK__SECURITY_TOKEN, true);
	}

	@Override
	public void setSecurityToken(String newSecurityToken)
	{
		eSet(AgentPackage.Literals.TASK__SECURITY_TOKEN, newSecurityToken);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Property> getProperties()
	{
		return (EList<Property>) eGet(AgentPackage.Literals.TASK__PROPERTIES, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Metric> getMetrics()
	{
		return (EList<Metric>) eGet(AgentPackage.Literals.TASK__METRICS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<BehaviourParameter> getBehaviourParameters()
	{
		return (EList<BehaviourParameter>) eGet(AgentPackage.Literals.TASK__BEHAVIOUR_PARAMETERS, true);
	}

	/**
	 * Scans getProperties in list order and returns the first property whose name equals the
	 * argument, or null if none does. For example, with properties a=1, b=2, a=3, getProperty("a")
	 * yields a=1. A property with a null name never matches. A null argument throws
	 * NullPointerException unless the list is empty.
	 */
	@Override
	public Property getProperty(String name)
	{
		for (Property property : getProperties())
		{
			if (name.equals(property.getName()))
			{
				return property;
			}
		}
		return null;
	}

} // TaskImpl
