/*
 * Holds the name, string value and PropertyType of one property, stored reflectively through EMF's
 * eGet and eSet rather than in fields. TaskImpl.getProperty finds these objects by comparing the
 * requested name with getName.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.PropertyType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class PropertyImpl extends MinimalEObjectImpl.Container implements Property
{
	protected PropertyImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.PROPERTY;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return (String) eGet(AgentPackage.Literals.PROPERTY__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(AgentPackage.Literals.PROPERTY__NAME, newName);
	}

	@Override
	public String getValue()
	{
		// Held as a string for every PropertyType, so any conversion by type is up to whoever
		// reads it.
		return (String) eGet(AgentPackage.Literals.PROPERTY__VALUE, true);
	}

	@Override
	public void setValue(String newValue)
	{
		eSet(AgentPackage.Literals.PROPERTY__VALUE, newValue);
	}

	@Override
	public PropertyType getType()
	{
		return (PropertyType) eGet(AgentPackage.Literals.PROPERTY__TYPE, true);
	}

	@Override
	public void setType(PropertyType newType)
	{
		eSet(AgentPackage.Literals.PROPERTY__TYPE, newType);
	}

} // PropertyImpl
