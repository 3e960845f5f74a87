/*
 * Model type for an agent's reported state. It has scalar id, host, HTTP port, version and naming
 * fields, unique lists of tag and capability strings, contained domains, instances and system
 * stats, and a State value.
 */
package com.zaldarex.vie.comms1.agent;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

public interface AgentStatus extends EObject {
	String getId();
	void setId(String value);

	String getHost();
	void setHost(String value);

	int getHttpPort();
	void setHttpPort(int value);

	String getVersion();
	void setVersion(String value);

	String getIdentifierName();
	void setIdentifierName(String value);

	String getConfigurationLocation();
	void setConfigurationLocation(String value);

	EMap<String, String> getConfigurationMetadata();

	EList<String> getAgentTags();

	EList<String> getCapabilities();

	EList<RegistrationDomain> getDomains();

	EList<Instance> getInstances();

	SystemStats getSystemStats();
	void setSystemStats(SystemStats value);

	State getAgentState();
	void setAgentState(State value);

	/**
	 * Not among the features the package creates for AgentStatus, so it is not stored or
	 * serialised as one.
	 */
	List<String> getInstanceNames();
} // AgentStatus
