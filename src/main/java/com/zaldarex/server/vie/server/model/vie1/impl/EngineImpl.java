/*
 * Implements an engine reflectively with a uuid, name, owning agent, status and deployed-project
 * string. Each is a get and set pair over eGet and eSet on the matching ENGINE feature.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Agent;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.EngineStatus;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class EngineImpl extends MinimalEObjectImpl.Container implements Engine
{
	protected EngineImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.ENGINE;
	}

	/**
	 * Returning 0 routes every feature through EMF's dynamic storage instead of Java fields.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(Vie1Package.Literals.ENGINE__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(Vie1Package.Literals.ENGINE__UUID, newUuid);
	}

	@Override
	public String getName()
	{
		return (String) eGet(Vie1Package.Literals.ENGINE__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(Vie1Package.Literals.ENGINE__NAME, newName);
	}

	@Override
	public Agent getAgent()
	{
		// Passing true resolves proxies, so an agent held in another resource is loaded on access
		// rather than returned as a proxy.
		return (Agent) eGet(Vie1Package.Literals.ENGINE__AGENT, true);
	}

	@Override
	public void setAgent(Agent newAgent)
	{
		// eSet records the new agent reference as defined by the feature in the package.
		eSet(Vie1Package.Literals.ENGINE__AGENT, newAgent);
	}

	@Override
	public EngineStatus getStatus()
	{
		return (EngineStatus) eGet(Vie1Package.Literals.ENGINE__STATUS, true);
	}

	@Override
	public void setStatus(EngineStatus newStatus)
	{
		eSet(Vie1Package.Literals.ENGINE__STATUS, newStatus);
	}

	@Override
	public String getDeployedProjectString()
	{
		return (String) eGet(Vie1Package.Literals.ENGINE__DEPLOYED_PROJECT_STRING, true);
	}

	@Override
	public void setDeployedProjectString(String newDeployedProjectString)
	{
		eSet(Vie1Package.Literals.ENGINE__DEPLOYED_PROJECT_STRING, newDeployedProjectString);
	}

} // EngineImpl
