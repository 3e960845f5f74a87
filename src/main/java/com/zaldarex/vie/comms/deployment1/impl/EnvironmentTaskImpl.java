/*
 * Backs the EnvironmentTask model object, a name and a resource id, both strings read and written
 * reflectively through the DeploymentPackage feature literals.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.EnvironmentTask;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class EnvironmentTaskImpl extends MinimalEObjectImpl.Container implements EnvironmentTask
{
	protected EnvironmentTaskImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.ENVIRONMENT_TASK;
	}

	/**
	 * With no static features, each value sits in EMF's dynamic settings rather than in a field of
	 * this class.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return (String) eGet(DeploymentPackage.Literals.ENVIRONMENT_TASK__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.ENVIRONMENT_TASK__NAME, newName);
	}

	/**
	 * The cast holds only while the RESOURCE_ID feature is typed as a string in the package.
	 */
	@Override
	public String getResourceId()
	{
		return (String) eGet(DeploymentPackage.Literals.ENVIRONMENT_TASK__RESOURCE_ID, true);
	}

	@Override
	public void setResourceId(String newResourceId)
	{
		eSet(DeploymentPackage.Literals.ENVIRONMENT_TASK__RESOURCE_ID, newResourceId);
	}

} // EnvironmentTaskImpl
