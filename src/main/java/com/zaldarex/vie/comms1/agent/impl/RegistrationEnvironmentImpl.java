/*
 * A registration environment carrying only a name, kept in EMF's dynamic settings and read or
 * written through eGet and eSet; RegistrationDomainImpl gathers these in its environments list.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.RegistrationEnvironment;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class RegistrationEnvironmentImpl extends MinimalEObjectImpl.Container implements RegistrationEnvironment
{
	protected RegistrationEnvironmentImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.REGISTRATION_ENVIRONMENT;
	}

	/**
	 * Zero static features, so the name lives in dynamic storage rather than in a field.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return (String) eGet(AgentPackage.Literals.REGISTRATION_ENVIRONMENT__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(AgentPackage.Literals.REGISTRATION_ENVIRONMENT__NAME, newName);
	}

} // RegistrationEnvironmentImpl
