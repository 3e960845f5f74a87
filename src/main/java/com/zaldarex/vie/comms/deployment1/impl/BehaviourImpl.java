/*
 * Implements a Behaviour model object with name, type and description strings and a contained list
 * of BehaviourParameter objects. Every accessor stores or fetches its value reflectively through
 * eGet/eSet, keyed by the feature objects of the deployment package.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.Behaviour;
import com.zaldarex.vie.comms.deployment1.BehaviourParameter;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class BehaviourImpl extends MinimalEObjectImpl.Container implements Behaviour
{
	/**
	 * Protected, so outside this package instances come from DeploymentFactoryImpl.createBehaviour
	 * or from a subclass.
	 */
	protected BehaviourImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.BEHAVIOUR;
	}

	/**
	 * Reporting zero static features means MinimalEObjectImpl keeps none of these values in Java
	 * fields. Every feature lives in the object's dynamic settings and is reached only through
	 * eGet/eSet.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		// The true flag asks EMF to resolve proxies, which has no effect for a string attribute;
		// the result is null until set because no default is declared.
		return (String) eGet(DeploymentPackage.Literals.BEHAVIOUR__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.BEHAVIOUR__NAME, newName);
	}

	@Override
	public String getType()
	{
		return (String) eGet(DeploymentPackage.Literals.BEHAVIOUR__TYPE, true);
	}

	@Override
	public void setType(String newType)
	{
		eSet(DeploymentPackage.Literals.BEHAVIOUR__TYPE, newType);
	}

	@Override
	public String getDescription()
	{
		return (String) eGet(DeploymentPackage.Literals.BEHAVIOUR__DESCRIPTION, true);
	}

	@Override
	public void setDescription(String newDescription)
	{
		eSet(DeploymentPackage.Literals.BEHAVIOUR__DESCRIPTION, newDescription);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<BehaviourParameter> getParameters()
	{
		// Returns the live list held by the object, so adding or removing parameters changes this
		// behaviour directly. The cast is unchecked because eGet returns Object.
		return (EList<BehaviourParameter>) eGet(DeploymentPackage.Literals.BEHAVIOUR__PARAMETERS, true);
	}

} // BehaviourImpl
