/*
 * Backs the ServiceComponent model object, a component that adds a list of Operation objects to
 * what it inherits from ComponentImpl, including its static feature count.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Operation;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ServiceComponentImpl extends ComponentImpl implements ServiceComponent
{
	protected ServiceComponentImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.SERVICE_COMPONENT;
	}

	/**
	 * Operations are changed by editing the returned list; there is no setter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EList<Operation> getOperations()
	{
		return (EList<Operation>) eGet(DeploymentPackage.Literals.SERVICE_COMPONENT__OPERATIONS, true);
	}

} // ServiceComponentImpl
