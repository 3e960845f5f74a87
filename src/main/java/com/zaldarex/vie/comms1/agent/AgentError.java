/*
 * Model type holding six optional strings: agent UUID, deployed project, instance UUID, domain
 * name, environment name and error message.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.ecore.EObject;

public interface AgentError extends EObject {
	String getAgentUUID();
	void setAgentUUID(String value);

	String getDeployedProject();
	void setDeployedProject(String value);

	String getInstanceUUID();
	void setInstanceUUID(String value);

	String getDomainName();
	void setDomainName(String value);

	String getEnvironmentName();
	void setEnvironmentName(String value);

	String getErrorMessage();
	void setErrorMessage(String value);
} // AgentError
