/*
 * Error record of four strings: domain, environment, task instance id and message. Unlike
 * AgentError, it has no agent or instance UUID.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.ecore.EObject;

public interface InstanceError extends EObject {
	String getDomainName();
	void setDomainName(String value);

	String getEnvironmentName();
	void setEnvironmentName(String value);

	String getTaskInstanceId();
	void setTaskInstanceId(String value);

	String getErrorMessage();
	void setErrorMessage(String value);
} // InstanceError
