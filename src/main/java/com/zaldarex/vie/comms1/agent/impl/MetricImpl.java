/*
 * A named metric whose value is kept as a string and whose kind is given by a MetricType. EMF
 * stores all three features dynamically, and each accessor goes through eGet or eSet with the
 * AgentPackage literal.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.Metric;
import com.zaldarex.vie.comms1.agent.MetricType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class MetricImpl extends MinimalEObjectImpl.Container implements Metric
{
	protected MetricImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.METRIC;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return (String) eGet(AgentPackage.Literals.METRIC__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(AgentPackage.Literals.METRIC__NAME, newName);
	}

	@Override
	public String getValue()
	{
		// The value stays a string whatever the MetricType says, so any parsing into a number is
		// left to the reader.
		return (String) eGet(AgentPackage.Literals.METRIC__VALUE, true);
	}

	@Override
	public void setValue(String newValue)
	{
		eSet(AgentPackage.Literals.METRIC__VALUE, newValue);
	}

	@Override
	public MetricType getType()
	{
		return (MetricType) eGet(AgentPackage.Literals.METRIC__TYPE, true);
	}

	@Override
	public void setType(MetricType newType)
	{
		eSet(AgentPackage.Literals.METRIC__TYPE, newType);
	}

} // MetricImpl
