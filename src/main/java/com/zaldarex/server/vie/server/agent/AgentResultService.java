package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.shared.agent.AgentResult;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.vie.comms1.agent.StartTask;
import com.zaldarex.vie.comms1.agent.Task;

import java.util.List;

/**
 * The records of the stubs and scenarios started on agents: their status and last metrics.
 */
public interface AgentResultService {

	/**
	 * @return the id of the new record
	 */
	long recordStubStart(EnvironmentId envId, String agentUUID, String instanceUUID, String deployString, StartTask startTask,
			String stubName);

	/**
	 * Marks the record of the task instance as stopped, passing no metrics.
	 */
	void recordStubStop(EnvironmentId envId, Task task);

	void updateStub(EnvironmentId envId, Task task, StubInstanceStatus stubStatus);

	/**
	 * Changes the status only; no metrics are passed.
	 */
	void updateStub(EnvironmentId envId, String taskInstanceId, StubInstanceStatus stubStatus);

	/**
	 * Null when no record has the id.
	 */
	AgentResult get(long uniqueId);

	AgentResult get(EnvironmentId env, Scenario scenario);

	AgentResult get(EnvironmentId env, Task task);

	/**
	 * Looks the record up by the stub instance UUID.
	 */
	AgentResult get(EnvironmentId env, StubInstanceId stubInstanceId);

	/**
	 * @return the id of the new record
	 */
	long recordScenarioStart(EnvironmentId envId, Scenario scenario, List<StubInstanceId> startedStubIds);
}
