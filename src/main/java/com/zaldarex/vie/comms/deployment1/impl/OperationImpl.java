/*
 * Backs the Operation model object, a Stubable that adds a name and a uuid; its stubs list and the
 * zero static feature count come from StubableImpl.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Operation;

import org.eclipse.emf.ecore.EClass;

public class OperationImpl extends StubableImpl implements Operation
{
	protected OperationImpl()
	{
		super();
	}

	/**
	 * Overrides StubableImpl's class so eClass() reports OPERATION, whose features include both
	 * the ones below and the inherited stubs.
	 */
	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.OPERATION;
	}

	@Override
	public String getName()
	{
		return (String) eGet(DeploymentPackage.Literals.OPERATION__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.OPERATION__NAME, newName);
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(DeploymentPackage.Literals.OPERATION__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(DeploymentPackage.Literals.OPERATION__UUID, newUuid);
	}

} // OperationImpl
