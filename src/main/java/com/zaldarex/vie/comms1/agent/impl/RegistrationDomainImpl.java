/*
 * A named domain holding a list of RegistrationEnvironment objects. Both features are kept in
 * EMF's dynamic settings and reached through eGet or eSet with the AgentPackage literals.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.RegistrationDomain;
import com.zaldarex.vie.comms1.agent.RegistrationEnvironment;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class RegistrationDomainImpl extends MinimalEObjectImpl.Container implements RegistrationDomain
{
	protected RegistrationDomainImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.REGISTRATION_DOMAIN;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return (String) eGet(AgentPackage.Literals.REGISTRATION_DOMAIN__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(AgentPackage.Literals.REGISTRATION_DOMAIN__NAME, newName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<RegistrationEnvironment> getEnvironments()
	{
		// Environments are managed through the returned list itself, since there is no setter;
		// nothing here stops two environments from sharing a name.
		return (EList<RegistrationEnvironment>) eGet(AgentPackage.Literals.REGISTRATION_DOMAIN__ENVIRONMENTS, true);
	}

} // RegistrationDomainImpl
