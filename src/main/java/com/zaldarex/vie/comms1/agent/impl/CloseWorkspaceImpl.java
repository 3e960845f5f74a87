/*
 * Command that names a target instance and carries a deploy string, both stored through EMF's
 * reflective eGet and eSet against CLOSE_WORKSPACE feature literals.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.CloseWorkspace;

import org.eclipse.emf.ecore.EClass;

public class CloseWorkspaceImpl extends CommandImpl implements CloseWorkspace
{
	protected CloseWorkspaceImpl()
	{
		super();
	}

	/**
	 * Replaces the CommandImpl class so that reflection sees CLOSE_WORKSPACE. The zero feature
	 * count is inherited, which keeps both strings in dynamic storage.
	 */
	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.CLOSE_WORKSPACE;
	}

	@Override
	public String getInstanceName()
	{
		return (String) eGet(AgentPackage.Literals.CLOSE_WORKSPACE__INSTANCE_NAME, true);
	}

	@Override
	public void setInstanceName(String newInstanceName)
	{
		eSet(AgentPackage.Literals.CLOSE_WORKSPACE__INSTANCE_NAME, newInstanceName);
	}

	@Override
	public String getDeployString()
	{
		return (String) eGet(AgentPackage.Literals.CLOSE_WORKSPACE__DEPLOY_STRING, true);
	}

	@Override
	public void setDeployString(String newDeployString)
	{
		eSet(AgentPackage.Literals.CLOSE_WORKSPACE__DEPLOY_STRING, newDeployString);
	}

} // CloseWorkspaceImpl
