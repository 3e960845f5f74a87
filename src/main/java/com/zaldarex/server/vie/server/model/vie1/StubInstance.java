/*
 * Model object for a stub instance tied to one stub definition and one scenario. It carries a
 * StubInstanceStatus, a group name, a project string, a UUID, an agent ID, an instance ID, an
 * error message and a reference to an agent Task.
 */
package com.zaldarex.server.vie.server.model.vie1;

import com.zaldarex.vie.comms1.agent.Task;

import org.eclipse.emf.ecore.EObject;

public interface StubInstance extends EObject {

	StubInstanceStatus getStatus();
	void setStatus(StubInstanceStatus value);
	
	String getGroupName();
	void setGroupName(String value);
	
	String getUniqueProjectString();
	void setUniqueProjectString(String value);
	
	String getStubInstanceUUID();
	void setStubInstanceUUID(String value);
	
	Task getTaskReference();
	void setTaskReference(Task value);
	
	StubDefinition getStubDefinition();
	void setStubDefinition(StubDefinition value);
	
	Scenario getScenario();
	void setScenario(Scenario value);
	
	String getAgentId();
	void setAgentId(String value);
	
	String getInstanceId();
	void setInstanceId(String value);
	
	String getErrorMessage();
	void setErrorMessage(String value);
} // StubInstance
