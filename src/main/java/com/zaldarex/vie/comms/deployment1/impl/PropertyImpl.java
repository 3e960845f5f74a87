/*
 * Backs the Property model object, a name and a value string, both stored reflectively under
 * DeploymentPackage feature literals. StubImpl and PassThroughBehaviourPropertiesImpl keep lists
 * of these objects.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Property;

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
		return DeploymentPackage.Literals.PROPERTY;
	}

	/**
	 * Zero static features puts both strings in EMF's dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return (String) eGet(DeploymentPackage.Literals.PROPERTY__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.PROPERTY__NAME, newName);
	}

	/**
	 * The value is held as a string whatever it describes; this class does no parsing.
	 */
	@Override
	public String getValue()
	{
		return (String) eGet(DeploymentPackage.Literals.PROPERTY__VALUE, true);
	}

	@Override
	public void setValue(String newValue)
	{
		eSet(DeploymentPackage.Literals.PROPERTY__VALUE, newValue);
	}

} // PropertyImpl
