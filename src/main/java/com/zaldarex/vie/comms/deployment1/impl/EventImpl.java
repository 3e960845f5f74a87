/*
 * Backs the Event model object, a uuid, a name and one PassThrough, each stored reflectively by
 * EMF under its DeploymentPackage feature literal.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.PassThrough;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class EventImpl extends MinimalEObjectImpl.Container implements Event
{
	protected EventImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.EVENT;
	}

	/**
	 * Zero here makes every Event feature dynamic, held in EMF's settings and reached only through
	 * eGet and eSet.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(DeploymentPackage.Literals.EVENT__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(DeploymentPackage.Literals.EVENT__UUID, newUuid);
	}

	@Override
	public String getName()
	{
		return (String) eGet(DeploymentPackage.Literals.EVENT__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.EVENT__NAME, newName);
	}

	/**
	 * Passing true resolves the PassThrough if it is still an unresolved proxy before the cast,
	 * and the result is null when no PassThrough was set.
	 */
	@Override
	public PassThrough getPassThrough()
	{
		return (PassThrough) eGet(DeploymentPackage.Literals.EVENT__PASS_THROUGH, true);
	}

	@Override
	public void setPassThrough(PassThrough newPassThrough)
	{
		eSet(DeploymentPackage.Literals.EVENT__PASS_THROUGH, newPassThrough);
	}

} // EventImpl
