/*
 * Backs a model object that pairs one PassThroughBehaviour with a list of Property objects. Both
 * are kept reflectively under DeploymentPackage feature literals, and PassThroughImpl holds a list
 * of these objects.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.PassThroughBehaviour;
import com.zaldarex.vie.comms.deployment1.PassThroughBehaviourProperties;
import com.zaldarex.vie.comms.deployment1.Property;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class PassThroughBehaviourPropertiesImpl extends MinimalEObjectImpl.Container implements PassThroughBehaviourProperties
{
	protected PassThroughBehaviourPropertiesImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.PASS_THROUGH_BEHAVIOUR_PROPERTIES;
	}

	/**
	 * Zero static features sends both features to EMF's dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public PassThroughBehaviour getBehaviour()
	{
		return (PassThroughBehaviour) eGet(DeploymentPackage.Literals.PASS_THROUGH_BEHAVIOUR_PROPERTIES__BEHAVIOUR, true);
	}

	@Override
	public void setBehaviour(PassThroughBehaviour newBehaviour)
	{
		eSet(DeploymentPackage.Literals.PASS_THROUGH_BEHAVIOUR_PROPERTIES__BEHAVIOUR, newBehaviour);
	}

	/**
	 * The unchecked cast is needed because eGet returns Object. EMF hands back the object's own
	 * list, so adding to it changes the model, and there is no setter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EList<Property> getProperties()
	{
		return (EList<Property>) eGet(DeploymentPackage.Literals.PASS_THROUGH_BEHAVIOUR_PROPERTIES__PROPERTIES, true);
	}

} // PassThroughBehaviourPropertiesImpl
