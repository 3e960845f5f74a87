/*
 * Implements the EMF model object for a deployment domain, whose environments list is read
 * reflectively through eGet instead of a generated field.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Domain;
import com.zaldarex.vie.comms.deployment1.Environment;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class DomainImpl extends MinimalEObjectImpl.Container implements Domain
{
	protected DomainImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.DOMAIN;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		// Zero declares no statically stored features, so every feature value is held in EMF's
		// dynamic storage.
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Environment> getEnvironments()
	{
		// Passing true asks eGet to resolve proxies; the cast is unchecked because eGet returns
		// Object.
		return (EList<Environment>) eGet(DeploymentPackage.Literals.DOMAIN__ENVIRONMENTS, true);
	}

} // DomainImpl
