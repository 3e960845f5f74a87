/*
 * Command that names a task by its int id and carries a list of metric names to reset. It extends
 * CommandImpl, and its own two features are read and written reflectively through eGet and eSet.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.ResetMetrics;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ResetMetricsImpl extends CommandImpl implements ResetMetrics
{
	protected ResetMetricsImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.RESET_METRICS;
	}

	@Override
	public int getTaskId()
	{
		// The cast to Integer unboxes the stored value for the int return type.
		return (Integer) eGet(AgentPackage.Literals.RESET_METRICS__TASK_ID, true);
	}

	@Override
	public void setTaskId(int newTaskId)
	{
		eSet(AgentPackage.Literals.RESET_METRICS__TASK_ID, newTaskId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<String> getMetricNames()
	{
		// There is no setter, so names go into the returned list directly.
		return (EList<String>) eGet(AgentPackage.Literals.RESET_METRICS__METRIC_NAMES, true);
	}

} // ResetMetricsImpl
