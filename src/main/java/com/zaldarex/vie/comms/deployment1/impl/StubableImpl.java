/*
 * Abstract base for model objects that carry a list of Stub objects; OperationImpl extends it and
 * inherits both the list and the zero static feature count.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms.deployment1.Stubable;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class StubableImpl extends MinimalEObjectImpl.Container implements Stubable
{
	protected StubableImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.STUBABLE;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	/**
	 * Stubs are added or removed on the returned list, since there is no setter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EList<Stub> getStubs()
	{
		return (EList<Stub>) eGet(DeploymentPackage.Literals.STUBABLE__STUBS, true);
	}

} // StubableImpl
