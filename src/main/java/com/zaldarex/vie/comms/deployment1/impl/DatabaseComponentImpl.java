/*
 * Concrete Component type with no features of its own; it differs from ComponentImpl only by
 * reporting the DATABASE_COMPONENT class, which the factory instantiates.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DatabaseComponent;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;

import org.eclipse.emf.ecore.EClass;

public class DatabaseComponentImpl extends ComponentImpl implements DatabaseComponent
{
	protected DatabaseComponentImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.DATABASE_COMPONENT;
	}

} // DatabaseComponentImpl
