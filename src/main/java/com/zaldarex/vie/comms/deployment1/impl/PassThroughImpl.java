/*
 * Backs the PassThrough model object, which an Event refers to: a behaviour, a transport type
 * string and a list of PassThroughBehaviourProperties, each read or written through EMF's
 * reflective eGet and eSet.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.PassThrough;
import com.zaldarex.vie.comms.deployment1.PassThroughBehaviour;
import com.zaldarex.vie.comms.deployment1.PassThroughBehaviourProperties;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class PassThroughImpl extends MinimalEObjectImpl.Container implements PassThrough
{
	protected PassThroughImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.PASS_THROUGH;
	}

	/**
	 * No static features, so all three values live in EMF's dynamic settings for this object.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public PassThroughBehaviour getBehaviour()
	{
		return (PassThroughBehaviour) eGet(DeploymentPackage.Literals.PASS_THROUGH__BEHAVIOUR, true);
	}

	@Override
	public void setBehaviour(PassThroughBehaviour newBehaviour)
	{
		eSet(DeploymentPackage.Literals.PASS_THROUGH__BEHAVIOUR, newBehaviour);
	}

	@Override
	public String getTransportType()
	{
		return (String) eGet(DeploymentPackage.Literals.PASS_THROUGH__TRANSPORT_TYPE, true);
	}

	@Override
	public void setTransportType(String newTransportType)
	{
		eSet(DeploymentPackage.Literals.PASS_THROUGH__TRANSPORT_TYPE, newTransportType);
	}

	/**
	 * The returned list is the live feature value, so callers change the properties by editing it;
	 * the unchecked cast only fixes the element type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EList<PassThroughBehaviourProperties> getProperties()
	{
		return (EList<PassThroughBehaviourProperties>) eGet(DeploymentPackage.Literals.PASS_THROUGH__PROPERTIES, true);
	}

} // PassThroughImpl
