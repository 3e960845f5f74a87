/*
 * Implements the agent model object reflectively. Every accessor delegates to eGet or eSet with
 * the matching feature from the package literals, so values live in EMF's dynamic storage rather
 * than in Java fields.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Agent;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class AgentImpl extends MinimalEObjectImpl.Container implements Agent
{
	protected AgentImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.AGENT;
	}

	/**
	 * Zero statically implemented features means every feature of the class is handled through the
	 * dynamic eGet and eSet path.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(Vie1Package.Literals.AGENT__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(Vie1Package.Literals.AGENT__UUID, newUuid);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Engine> getEngines()
	{
		return (EList<Engine>) eGet(Vie1Package.Literals.AGENT__ENGINES, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<String> getCapabilities()
	{
		return (EList<String>) eGet(Vie1Package.Literals.AGENT__CAPABILITIES, true);
	}

} // AgentImpl
