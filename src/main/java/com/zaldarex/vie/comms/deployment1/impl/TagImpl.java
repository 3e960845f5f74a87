/*
 * Backs the Tag model object, a name and value pair of strings stored reflectively; StubImpl keeps
 * a list of these as its input tags.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Tag;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class TagImpl extends MinimalEObjectImpl.Container implements Tag
{
	protected TagImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.TAG;
	}

	/**
	 * Zero static features keeps both strings in EMF's dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return (String) eGet(DeploymentPackage.Literals.TAG__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.TAG__NAME, newName);
	}

	/**
	 * The value is a plain string; nothing here ties it to the name.
	 */
	@Override
	public String getValue()
	{
		return (String) eGet(DeploymentPackage.Literals.TAG__VALUE, true);
	}

	@Override
	public void setValue(String newValue)
	{
		eSet(DeploymentPackage.Literals.TAG__VALUE, newValue);
	}

} // TagImpl
