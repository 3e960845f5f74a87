/*
 * Command carrying the strings handed over to run a project: instance name, instance UUID, project
 * URL, deploy string and security token. It extends CommandImpl and does not override
 * eStaticFeatureCount. Each accessor passes its AgentPackage literal to the reflective eGet or
 * eSet, so any new accessor needs a matching literal in AgentPackage.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.RunProject;

import org.eclipse.emf.ecore.EClass;

public class RunProjectImpl extends CommandImpl implements RunProject
{
	protected RunProjectImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.RUN_PROJECT;
	}

	@Override
	public String getInstanceName()
	{
		return (String) eGet(AgentPackage.Literals.RUN_PROJECT__INSTANCE_NAME, true);
	}

	@Override
	public void setInstanceName(String newInstanceName)
	{
		eSet(AgentPackage.Literals.RUN_PROJECT__INSTANCE_NAME, newInstanceName);
	}

	@Override
	public String getInstanceUUID()
	{
		return (String) eGet(AgentPackage.Literals.RUN_PROJECT__INSTANCE_UUID, true);
	}

	@Override
	public void setInstanceUUID(String newInstanceUUID)
	{
		eSet(AgentPackage.Literals.RUN_PROJECT__INSTANCE_UUID, newInstanceUUID);
	}

	@Override
	public String getProjectURL()
	{
		// Returned exactly as stored; this class neither parses nor checks the URL.
		return (String) eGet(AgentPackage.Literals.RUN_PROJECT__PROJECT_URL, true);
	}

	@Override
	public void setProjectURL(String newProjectURL)
	{
		eSet(AgentPackage.Literals.RUN_PROJECT__PROJECT_URL, newProjectURL);
	}

	@Override
	public String getDeployString()
	{
		return (String) eGet(AgentPackage.Literals.RUN_PROJECT__DEPLOY_STRING, true);
	}

	@Override
	public void setDeployString(String newDeployString)
	{
		eSet(AgentPackage.Literals.RUN_PROJECT__DEPLOY_STRING, newDeployString);
	}

	@Override
	public String getSecurityToken()
	{
		// Kept as a plain string attribute like the others; this class applies no transformation
		// to it on get or set.
		return (String) eGet(AgentPackage.Literals.RUN_PROJECT__SECURITY_TOKEN, true);
	}

	@Override
	public void setSecurityToken(String newSecurityToken)
	{
		eSet(AgentPackage.Literals.RUN_PROJECT__SECURITY_TOKEN, newSecurityToken);
	}

} // RunProjectImpl
