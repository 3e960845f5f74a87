/*
 * Implements a scenario reflectively with an id, name, owner, parent dashboard, status, and lists
 * of stub configurations and stub instances, all kept through eGet and eSet. The only logic beyond
 * plain accessors is isRunning, which derives a flag from the stored status.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.ScenarioStatus;
import com.zaldarex.server.vie.server.model.vie1.StubConfiguration;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ScenarioImpl extends MinimalEObjectImpl.Container implements Scenario
{
	protected ScenarioImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.SCENARIO;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		// Returning 0 routes all these features through dynamic storage.
		return 0;
	}

	@Override
	public long getId()
	{
		// The primitive long is stored boxed, so eGet returns a Long that is unboxed here.
		return (Long) eGet(Vie1Package.Literals.SCENARIO__ID, true);
	}

	@Override
	public void setId(long newId)
	{
		// Autoboxes the long into a Long before eSet stores it.
		eSet(Vie1Package.Literals.SCENARIO__ID, newId);
	}

	@Override
	public Dashboard getDashboard()
	{
		return (Dashboard) eGet(Vie1Package.Literals.SCENARIO__DASHBOARD, true);
	}

	@Override
	public void setDashboard(Dashboard newDashboard)
	{
		eSet(Vie1Package.Literals.SCENARIO__DASHBOARD, newDashboard);
	}

	@Override
	public String getName()
	{
		return (String) eGet(Vie1Package.Literals.SCENARIO__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(Vie1Package.Literals.SCENARIO__NAME, newName);
	}

	@Override
	public String getOwner()
	{
		return (String) eGet(Vie1Package.Literals.SCENARIO__OWNER, true);
	}

	@Override
	public void setOwner(String newOwner)
	{
		eSet(Vie1Package.Literals.SCENARIO__OWNER, newOwner);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<StubConfiguration> getStubConfigurations()
	{
		return (EList<StubConfiguration>) eGet(Vie1Package.Literals.SCENARIO__STUB_CONFIGURATIONS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<StubInstance> getStubInstances()
	{
		// Live list. Callers add or remove stub instances in place, as there is no setter.
		return (EList<StubInstance>) eGet(Vie1Package.Literals.SCENARIO__STUB_INSTANCES, true);
	}

	@Override
	public ScenarioStatus getStatus()
	{
		return (ScenarioStatus) eGet(Vie1Package.Literals.SCENARIO__STATUS, true);
	}

	@Override
	public void setStatus(ScenarioStatus newStatus)
	{
		eSet(Vie1Package.Literals.SCENARIO__STATUS, newStatus);
	}

	@Override
	public boolean isRunning()
	{
		// Enum identity check: true only for RUNNING, and false for every other status, including
		// a null one.
		return getStatus() == ScenarioStatus.RUNNING;
	}

} // ScenarioImpl
