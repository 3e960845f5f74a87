/*
 * Holds the attributes of one deployed project as an EMF model object. Each getter and setter
 * passes its AgentPackage feature literal to the reflective eGet or eSet, so the values live in
 * the object's dynamic settings rather than in Java fields. Nothing here validates or links the
 * strings, the dedicated-deployment flag or the JVM option list, so setters may be called in any
 * order.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.DeployedProject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class DeployedProjectImpl extends MinimalEObjectImpl.Container implements DeployedProject
{
	/**
	 * Protected, so code outside this package and its subclasses cannot construct it directly.
	 */
	protected DeployedProjectImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.DEPLOYED_PROJECT;
	}

	/**
	 * Returning 0 tells EMF that none of this class's features has a static Java field, so eGet
	 * and eSet resolve every feature through dynamic storage.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getDeployString()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOYED_PROJECT__DEPLOY_STRING, true);
	}

	@Override
	public void setDeployString(String newDeployString)
	{
		eSet(AgentPackage.Literals.DEPLOYED_PROJECT__DEPLOY_STRING, newDeployString);
	}

	@Override
	public String getDomain()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOYED_PROJECT__DOMAIN, true);
	}

	@Override
	public void setDomain(String newDomain)
	{
		eSet(AgentPackage.Literals.DEPLOYED_PROJECT__DOMAIN, newDomain);
	}

	@Override
	public String getEnvironment()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOYED_PROJECT__ENVIRONMENT, true);
	}

	@Override
	public void setEnvironment(String newEnvironment)
	{
		eSet(AgentPackage.Literals.DEPLOYED_PROJECT__ENVIRONMENT, newEnvironment);
	}

	@Override
	public String getVersion()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOYED_PROJECT__VERSION, true);
	}

	@Override
	public void setVersion(String newVersion)
	{
		eSet(AgentPackage.Literals.DEPLOYED_PROJECT__VERSION, newVersion);
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOYED_PROJECT__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(AgentPackage.Literals.DEPLOYED_PROJECT__UUID, newUuid);
	}

	@Override
	public String getName()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOYED_PROJECT__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(AgentPackage.Literals.DEPLOYED_PROJECT__NAME, newName);
	}

	@Override
	public boolean isDedicatedDeployment()
	{
		// eGet hands back the flag boxed; the cast to Boolean unboxes it for the primitive return
		// type.
		return (Boolean) eGet(AgentPackage.Literals.DEPLOYED_PROJECT__DEDICATED_DEPLOYMENT, true);
	}

	@Override
	public void setDedicatedDeployment(boolean newDedicatedDeployment)
	{
		eSet(AgentPackage.Literals.DEPLOYED_PROJECT__DEDICATED_DEPLOYMENT, newDedicatedDeployment);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<String> getDeploymentJvmOptions()
	{
		// eGet returns the live EList held for the feature, so adding or removing options through
		// it changes this object; the cast is unchecked, hence the suppressed warning.
		return (EList<String>) eGet(AgentPackage.Literals.DEPLOYED_PROJECT__DEPLOYMENT_JVM_OPTIONS, true);
	}

} // DeployedProjectImpl
