/*
 * Implements a stub instance reflectively, holding its status, group name, project string, UUID,
 * task reference, stub definition, owning scenario, agent and instance ids, and an error message.
 * Each property is a get and set pair that passes the matching STUB_INSTANCE feature literal to
 * eGet or eSet, so no values sit in Java fields.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;
import com.zaldarex.vie.comms1.agent.Task;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class StubInstanceImpl extends MinimalEObjectImpl.Container implements StubInstance
{
	protected StubInstanceImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.STUB_INSTANCE;
	}

	/**
	 * Zero static features makes every one of these properties dynamic.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public StubInstanceStatus getStatus()
	{
		return (StubInstanceStatus) eGet(Vie1Package.Literals.STUB_INSTANCE__STATUS, true);
	}

	@Override
	public void setStatus(StubInstanceStatus newStatus)
	{
		eSet(Vie1Package.Literals.STUB_INSTANCE__STATUS, newStatus);
	}

	@Override
	public String getGroupName()
	{
		return (String) eGet(Vie1Package.Literals.STUB_INSTANCE__GROUP_NAME, true);
	}

	@Override
	public void setGroupName(String newGroupName)
	{
		eSet(Vie1Package.Literals.STUB_INSTANCE__GROUP_NAME, newGroupName);
	}

	@Override
	public String getUniqueProjectString()
	{
		return (String) eGet(Vie1Package.Literals.STUB_INSTANCE__UNIQUE_PROJECT_STRING, true);
	}

	@Override
	public void setUniqueProjectString(String newUniqueProjectString)
	{
		// The project string is a separate attribute from ProjectImpl's unique identifier and is
		// stored independently of it.
		eSet(Vie1Package.Literals.STUB_INSTANCE__UNIQUE_PROJECT_STRING, newUniqueProjectString);
	}

	@Override
	public String getStubInstanceUUID()
	{
		return (String) eGet(Vie1Package.Literals.STUB_INSTANCE__STUB_INSTANCE_UUID, true);
	}

	@Override
	public void setStubInstanceUUID(String newStubInstanceUUID)
	{
		// Writes the UUID string as given; no format check is done here.
		eSet(Vie1Package.Literals.STUB_INSTANCE__STUB_INSTANCE_UUID, newStubInstanceUUID);
	}

	@Override
	public Task getTaskReference()
	{
		// Task comes from the agent comms package. eGet with true resolves a proxy before the
		// cast.
		return (Task) eGet(Vie1Package.Literals.STUB_INSTANCE__TASK_REFERENCE, true);
	}

	@Override
	public void setTaskReference(Task newTaskReference)
	{
		eSet(Vie1Package.Literals.STUB_INSTANCE__TASK_REFERENCE, newTaskReference);
	}

	@Override
	public StubDefinition getStubDefinition()
	{
		// Resolving proxies here returns the loaded stub definition rather than an unresolved
		// placeholder.
		return (StubDefinition) eGet(Vie1Package.Literals.STUB_INSTANCE__STUB_DEFINITION, true);
	}

	@Override
	public void setStubDefinition(StubDefinition newStubDefinition)
	{
		eSet(Vie1Package.Literals.STUB_INSTANCE__STUB_DEFINITION, newStubDefinition);
	}

	@Override
	public Scenario getScenario()
	{
		return (Scenario) eGet(Vie1Package.Literals.STUB_INSTANCE__SCENARIO, true);
	}

	@Override
	public void setScenario(Scenario newScenario)
	{
		eSet(Vie1Package.Literals.STUB_INSTANCE__SCENARIO, newScenario);
	}

	@Override
	public String getAgentId()
	{
		// The agent id is a plain string, not a reference to an Agent, so it is neither resolved
		// nor checked against any agent.
		return (String) eGet(Vie1Package.Literals.STUB_INSTANCE__AGENT_ID, true);
	}

	@Override
	public void setAgentId(String newAgentId)
	{
		eSet(Vie1Package.Literals.STUB_INSTANCE__AGENT_ID, newAgentId);
	}

	@Override
	public String getInstanceId()
	{
		return (String) eGet(Vie1Package.Literals.STUB_INSTANCE__INSTANCE_ID, true);
	}

	@Override
	public void setInstanceId(String newInstanceId)
	{
		eSet(Vie1Package.Literals.STUB_INSTANCE__INSTANCE_ID, newInstanceId);
	}

	@Override
	public String getErrorMessage()
	{
		// Stored as plain text with no link to status, so setting a message does not change
		// getStatus.
		return (String) eGet(Vie1Package.Literals.STUB_INSTANCE__ERROR_MESSAGE, true);
	}

	@Override
	public void setErrorMessage(String newErrorMessage)
	{
		eSet(Vie1Package.Literals.STUB_INSTANCE__ERROR_MESSAGE, newErrorMessage);
	}

} // StubInstanceImpl
