/*
 * Implements a BehaviourParameter model object with name, description and default-value strings,
 * each read and written reflectively by eGet/eSet on the package's feature objects. A Behaviour
 * holds these in its contained parameters list.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.BehaviourParameter;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class BehaviourParameterImpl extends MinimalEObjectImpl.Container implements BehaviourParameter
{
	/**
	 * Protected, so outside this package instances come from
	 * DeploymentFactoryImpl.createBehaviourParameter.
	 */
	protected BehaviourParameterImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.BEHAVIOUR_PARAMETER;
	}

	/**
	 * Zero static features means no Java fields back the attributes, so every value sits in the
	 * dynamic settings of MinimalEObjectImpl.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return (String) eGet(DeploymentPackage.Literals.BEHAVIOUR_PARAMETER__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.BEHAVIOUR_PARAMETER__NAME, newName);
	}

	@Override
	public String getDescription()
	{
		return (String) eGet(DeploymentPackage.Literals.BEHAVIOUR_PARAMETER__DESCRIPTION, true);
	}

	@Override
	public void setDescription(String newDescription)
	{
		eSet(DeploymentPackage.Literals.BEHAVIOUR_PARAMETER__DESCRIPTION, newDescription);
	}

	@Override
	public String getDefaultValue()
	{
		// Null until set, because the defaultValue attribute itself declares no default literal.
		return (String) eGet(DeploymentPackage.Literals.BEHAVIOUR_PARAMETER__DEFAULT_VALUE, true);
	}

	@Override
	public void setDefaultValue(String newDefaultValue)
	{
		eSet(DeploymentPackage.Literals.BEHAVIOUR_PARAMETER__DEFAULT_VALUE, newDefaultValue);
	}

} // BehaviourParameterImpl
