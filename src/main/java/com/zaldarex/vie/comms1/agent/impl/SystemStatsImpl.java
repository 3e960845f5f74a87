/*
 * A snapshot of host figures: free memory, OS name and version, architecture, processor count and
 * load average. Each accessor hands its AgentPackage feature literal to EMF's reflective eGet or
 * eSet, so the values sit in dynamic settings instead of fields. Nothing here gathers the numbers
 * or checks them against each other.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.SystemStats;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class SystemStatsImpl extends MinimalEObjectImpl.Container implements SystemStats
{
	protected SystemStatsImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.SYSTEM_STATS;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public long getFreeMemory()
	{
		// eGet hands back a boxed Long and the cast unboxes it to the primitive long; no unit is
		// applied or converted here.
		return (Long) eGet(AgentPackage.Literals.SYSTEM_STATS__FREE_MEMORY, true);
	}

	@Override
	public void setFreeMemory(long newFreeMemory)
	{
		eSet(AgentPackage.Literals.SYSTEM_STATS__FREE_MEMORY, newFreeMemory);
	}

	@Override
	public String getOsName()
	{
		return (String) eGet(AgentPackage.Literals.SYSTEM_STATS__OS_NAME, true);
	}

	@Override
	public void setOsName(String newOsName)
	{
		eSet(AgentPackage.Literals.SYSTEM_STATS__OS_NAME, newOsName);
	}

	@Override
	public String getOsVersion()
	{
		return (String) eGet(AgentPackage.Literals.SYSTEM_STATS__OS_VERSION, true);
	}

	@Override
	public void setOsVersion(String newOsVersion)
	{
		eSet(AgentPackage.Literals.SYSTEM_STATS__OS_VERSION, newOsVersion);
	}

	@Override
	public String getArchitecture()
	{
		return (String) eGet(AgentPackage.Literals.SYSTEM_STATS__ARCHITECTURE, true);
	}

	@Override
	public void setArchitecture(String newArchitecture)
	{
		eSet(AgentPackage.Literals.SYSTEM_STATS__ARCHITECTURE, newArchitecture);
	}

	@Override
	public int getProcessors()
	{
		// Unboxed from Integer; a zero or negative count is stored and returned unchanged, because
		// the setter does no range check.
		return (Integer) eGet(AgentPackage.Literals.SYSTEM_STATS__PROCESSORS, true);
	}

	@Override
	public void setProcessors(int newProcessors)
	{
		eSet(AgentPackage.Literals.SYSTEM_STATS__PROCESSORS, newProcessors);
	}

	@Override
	public double getLoadAverage()
	{
		// Unboxed from Double for the primitive return type; any value passed to the setter comes
		// back as given.
		return (Double) eGet(AgentPackage.Literals.SYSTEM_STATS__LOAD_AVERAGE, true);
	}

	@Override
	public void setLoadAverage(double newLoadAverage)
	{
		eSet(AgentPackage.Literals.SYSTEM_STATS__LOAD_AVERAGE, newLoadAverage);
	}

} // SystemStatsImpl
