/*
 * Command describing one project deployment. It holds the target instance by name and UUID, the
 * project URL, a deploy string, the domain, the target and source environments, database
 * connection settings, extra environment properties and JVM options. Every accessor forwards to
 * eGet or eSet with a DEPLOY_PROJECT feature literal, and the inherited zero static feature count
 * keeps all values in EMF's dynamic settings rather than in fields. Setters store what they
 * receive without validation. The list features return the model's own lists, so callers fill them
 * by adding to the returned list.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.DeployProject;
import com.zaldarex.vie.comms1.agent.Property;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class DeployProjectImpl extends CommandImpl implements DeployProject
{
	protected DeployProjectImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.DEPLOY_PROJECT;
	}

	@Override
	public String getInstanceName()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__INSTANCE_NAME, true);
	}

	@Override
	public void setInstanceName(String newInstanceName)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__INSTANCE_NAME, newInstanceName);
	}

	/**
	 * The UUID is stored apart from the instance name, and nothing here checks that the two refer
	 * to the same instance.
	 */
	@Override
	public String getInstanceUUID()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__INSTANCE_UUID, true);
	}

	@Override
	public void setInstanceUUID(String newInstanceUUID)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__INSTANCE_UUID, newInstanceUUID);
	}

	@Override
	public String getProjectURL()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__PROJECT_URL, true);
	}

	@Override
	public void setProjectURL(String newProjectURL)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__PROJECT_URL, newProjectURL);
	}

	@Override
	public String getDeployString()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__DEPLOY_STRING, true);
	}

	@Override
	public void setDeployString(String newDeployString)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__DEPLOY_STRING, newDeployString);
	}

	@Override
	public String getDomain()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__DOMAIN, true);
	}

	@Override
	public void setDomain(String newDomain)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__DOMAIN, newDomain);
	}

	@Override
	public String getEnvironment()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__ENVIRONMENT, true);
	}

	@Override
	public void setEnvironment(String newEnvironment)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__ENVIRONMENT, newEnvironment);
	}

	@Override
	public String getSourceEnvironment()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__SOURCE_ENVIRONMENT, true);
	}

	@Override
	public void setSourceEnvironment(String newSourceEnvironment)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__SOURCE_ENVIRONMENT, newSourceEnvironment);
	}

	@Override
	public boolean isOverrideDbValues()
	{
		// Unboxes a Boolean, so a null from eGet would throw NullPointerException here.
		return (Boolean) eGet(AgentPackage.Literals.DEPLOY_PROJECT__OVERRIDE_DB_VALUES, true);
	}

	@Override
	public void setOverrideDbValues(boolean newOverrideDbValues)
	{
		// The boolean is autoboxed before it is handed to eSet.
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__OVERRIDE_DB_VALUES, newOverrideDbValues);
	}

	@Override
	public String getDbDriver()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__DB_DRIVER, true);
	}

	@Override
	public void setDbDriver(String newDbDriver)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__DB_DRIVER, newDbDriver);
	}

	@Override
	public String getDbUrl()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__DB_URL, true);
	}

	@Override
	public void setDbUrl(String newDbUrl)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__DB_URL, newDbUrl);
	}

	@Override
	public String getDbUser()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__DB_USER, true);
	}

	@Override
	public void setDbUser(String newDbUser)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__DB_USER, newDbUser);
	}

	@Override
	public String getDbPass()
	{
		return (String) eGet(AgentPackage.Literals.DEPLOY_PROJECT__DB_PASS, true);
	}

	@Override
	public void setDbPass(String newDbPass)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__DB_PASS, newDbPass);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Property> getEnvProperties()
	{
		// This list has no setter. Callers add Property objects to the returned list, which is the
		// model's own.
		return (EList<Property>) eGet(AgentPackage.Literals.DEPLOY_PROJECT__ENV_PROPERTIES, true);
	}

	@Override
	public boolean isDedicatedDeployment()
	{
		// The same unboxing as in isOverrideDbValues applies to this flag.
		return (Boolean) eGet(AgentPackage.Literals.DEPLOY_PROJECT__DEDICATED_DEPLOYMENT, true);
	}

	@Override
	public void setDedicatedDeployment(boolean newDedicatedDeployment)
	{
		eSet(AgentPackage.Literals.DEPLOY_PROJECT__DEDICATED_DEPLOYMENT, newDedicatedDeployment);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<String> getDeploymentJvmOptions()
	{
		// Options are kept as an ordered list of strings in insertion order. Like the property
		// list, it has no setter and is changed in place.
		return (EList<String>) eGet(AgentPackage.Literals.DEPLOY_PROJECT__DEPLOYMENT_JVM_OPTIONS, true);
	}

} // DeployProjectImpl
