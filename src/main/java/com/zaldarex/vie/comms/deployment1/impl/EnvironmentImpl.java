/*
 * Backs the Environment model object, which holds a name and a uuid as strings. Every accessor
 * goes through EMF's reflective eGet or eSet with a feature literal from DeploymentPackage instead
 * of a Java field.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Environment;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class EnvironmentImpl extends MinimalEObjectImpl.Container implements Environment
{
	protected EnvironmentImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.ENVIRONMENT;
	}

	/**
	 * Returning zero marks every feature as dynamic, so eGet and eSet keep the values in the
	 * object's dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return (String) eGet(DeploymentPackage.Literals.ENVIRONMENT__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.ENVIRONMENT__NAME, newName);
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(DeploymentPackage.Literals.ENVIRONMENT__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(DeploymentPackage.Literals.ENVIRONMENT__UUID, newUuid);
	}

} // EnvironmentImpl
