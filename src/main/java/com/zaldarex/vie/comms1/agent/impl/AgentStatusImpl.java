/*
 * Reflective EMF implementation of an agent's status record. Scalar values such as id, host, port,
 * version and state are read and written through eGet and eSet, keyed by AgentPackage feature
 * literals, while the list and map features return the model's own collections. Because
 * eStaticFeatureCount reports zero, every feature lives in EMF's dynamic settings storage instead
 * of in Java fields. Adding a feature therefore needs only a package literal and a matching
 * accessor here. getInstanceNames is the only derived view, and it is rebuilt from the instance
 * list on each call.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.RegistrationDomain;
import com.zaldarex.vie.comms1.agent.State;
import com.zaldarex.vie.comms1.agent.SystemStats;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class AgentStatusImpl extends MinimalEObjectImpl.Container implements AgentStatus
{
	/**
	 * Protected, so only code in this package or a subclass can create instances.
	 */
	protected AgentStatusImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.AGENT_STATUS;
	}

	/**
	 * Zero means no feature is served by generated switch code, so every feature falls through to
	 * the dynamic storage that eGet and eSet use.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getId()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_STATUS__ID, true);
	}

	@Override
	public void setId(String newId)
	{
		eSet(AgentPackage.Literals.AGENT_STATUS__ID, newId);
	}

	@Override
	public String getHost()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_STATUS__HOST, true);
	}

	@Override
	public void setHost(String newHost)
	{
		eSet(AgentPackage.Literals.AGENT_STATUS__HOST, newHost);
	}

	@Override
	public int getHttpPort()
	{
		// The cast unboxes an Integer, so this line throws NullPointerException if eGet ever
		// yields null instead of a value.
		return (Integer) eGet(AgentPackage.Literals.AGENT_STATUS__HTTP_PORT, true);
	}

	@Override
	public void setHttpPort(int newHttpPort)
	{
		eSet(AgentPackage.Literals.AGENT_STATUS__HTTP_PORT, newHttpPort);
	}

	@Override
	public String getVersion()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_STATUS__VERSION, true);
	}

	@Override
	public void setVersion(String newVersion)
	{
		eSet(AgentPackage.Literals.AGENT_STATUS__VERSION, newVersion);
	}

	@Override
	public String getIdentifierName()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_STATUS__IDENTIFIER_NAME, true);
	}

	@Override
	public void setIdentifierName(String newIdentifierName)
	{
		eSet(AgentPackage.Literals.AGENT_STATUS__IDENTIFIER_NAME, newIdentifierName);
	}

	@Override
	public String getConfigurationLocation()
	{
		return (String) eGet(AgentPackage.Literals.AGENT_STATUS__CONFIGURATION_LOCATION, true);
	}

	@Override
	public void setConfigurationLocation(String newConfigurationLocation)
	{
		eSet(AgentPackage.Literals.AGENT_STATUS__CONFIGURATION_LOCATION, newConfigurationLocation);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EMap<String, String> getConfigurationMetadata()
	{
		// The returned map is the object's own stored value, so puts and removes on it change the
		// model in place.
		return (EMap<String, String>) eGet(AgentPackage.Literals.AGENT_STATUS__CONFIGURATION_METADATA, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<String> getAgentTags()
	{
		return (EList<String>) eGet(AgentPackage.Literals.AGENT_STATUS__AGENT_TAGS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<String> getCapabilities()
	{
		return (EList<String>) eGet(AgentPackage.Literals.AGENT_STATUS__CAPABILITIES, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<RegistrationDomain> getDomains()
	{
		return (EList<RegistrationDomain>) eGet(AgentPackage.Literals.AGENT_STATUS__DOMAINS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Instance> getInstances()
	{
		return (EList<Instance>) eGet(AgentPackage.Literals.AGENT_STATUS__INSTANCES, true);
	}

	@Override
	public SystemStats getSystemStats()
	{
		return (SystemStats) eGet(AgentPackage.Literals.AGENT_STATUS__SYSTEM_STATS, true);
	}

	@Override
	public void setSystemStats(SystemStats newSystemStats)
	{
		eSet(AgentPackage.Literals.AGENT_STATUS__SYSTEM_STATS, newSystemStats);
	}

	@Override
	public State getAgentState()
	{
		return (State) eGet(AgentPackage.Literals.AGENT_STATUS__AGENT_STATE, true);
	}

	@Override
	public void setAgentState(State newAgentState)
	{
		eSet(AgentPackage.Literals.AGENT_STATUS__AGENT_STATE, newAgentState);
	}

	/**
	 * Builds a fresh ArrayList on every call, in the same order as getInstances. Edits to the
	 * result never reach the model, and an instance without a name adds a null entry. For
	 * instances named a and b, the result is [a, b].
	 */
	@Override
	public List<String> getInstanceNames()
	{
		List<String> names = new ArrayList<String>();
		for (Instance instance : getInstances())
		{
			names.add(instance.getName());
		}
		return names;
	}

} // AgentStatusImpl
