/*
 * Records agent-run stubs and scenarios in an AgentResultStore and reads them back as AgentResult
 * views. A stub start serialises its StartTask to XML and creates a record. Later updates and
 * stops find that record by environment and task instance id and write a StubInstanceStatus name,
 * with metrics as Properties when a Task supplies them. A scenario start stores the record ids of
 * its started stubs, so those stub records must exist first. On read, a record without a scenario
 * id becomes a stub view, while a scenario view reloads each listed stub record and rolls their
 * states into one status.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.agent.jpa.JpaAgentResult;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.shared.agent.AgentResult;
import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.agent.ScenarioAgentResult;
import com.zaldarex.server.vie.shared.agent.StubAgentResult;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;
import com.zaldarex.vie.comms1.agent.Metric;
import com.zaldarex.vie.comms1.agent.StartTask;
import com.zaldarex.vie.comms1.agent.Task;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AgentResultServiceImpl implements AgentResultService {
	private final AgentResultStore agentResultStore;
	/**
	 * Turns StartTask and Scenario models into the XML text stored with new records.
	 */
	private final EMFSerialisationHelper serializer;

	public AgentResultServiceImpl(AgentResultStore agentResultStore) {
		this.agentResultStore = agentResultStore;
		serializer = new EMFSerialisationHelper();
	}

	@Override
	public long recordStubStart(EnvironmentId envId, String agentUUID,
			String instanceUUID, String deployString, StartTask startTask,
			String stubName) {
		String taskXML = serializer.getXML(startTask);
		return agentResultStore.createRecord(envId, startTask.getTaskInstanceId(),
				agentUUID, instanceUUID, deployString, taskXML, stubName);
	}

	@Override
	public void recordStubStop(EnvironmentId envId, Task task) {
		// A stop carries no metrics, so null is passed rather than an empty Properties.
		agentResultStore.updateRecord(envId, task.getTaskInstanceId(), StubInstanceStatus.STOPPED.getName(), null);
	}

	@Override
	public void updateStub(EnvironmentId envId, Task task, StubInstanceStatus stubStatus) {
		List<Metric> metrics = task.getMetrics();
		Properties properties = createPropertiesFromMetrics(metrics);
		agentResultStore.updateRecord(envId, task.getTaskInstanceId(), stubStatus.getName(), properties );
	}

	/**
	 * Each metric name becomes a key, and a repeated name keeps the last value: cpu=10 then cpu=12
	 * stores cpu=12. Properties rejects null keys and values, so a metric with a null name or
	 * value makes put throw NullPointerException.
	 */
	private Properties createPropertiesFromMetrics(List<Metric> metrics) {
		Properties properties = new Properties();
		for(Metric metric: metrics) {
			properties.put(metric.getName(), metric.getValue());
		}
		return properties;
	}

	@Override
	public void updateStub(EnvironmentId envId, String taskInstanceId, StubInstanceStatus stubStatus) {
		agentResultStore.updateRecord(envId, taskInstanceId, stubStatus.getName(), null);
	}

	@Override
	public AgentResult get(long uniqueId) {
		JpaAgentResult record = agentResultStore.getRecord(uniqueId);
		if ( record == null ) {
			return null;
		}
		if ( record.scenarioId == null ) {
			// it's a stub
			return transformStub(record);
		}
		return transformScenario(record);
	}

	@Override
	public AgentResult get(EnvironmentId env, Scenario scenario) {
		// Treats the stored record as a scenario record and always builds a scenario view from it.
		JpaAgentResult record = agentResultStore.getRecord(env, scenario.getId());
		if ( record == null ) {
			return null;
		}
		return transformScenario(record);
	}

	@Override
	public AgentResult get(EnvironmentId env, Task task) {
		// The task's instance id is wrapped as a StubInstanceId so the lookup matches get(env,
		// StubInstanceId).
		StubInstanceId stubInstanceId = new StubInstanceId( task.getTaskInstanceId() );
		return get(env, stubInstanceId);
	}

	@Override
	public AgentResult get(EnvironmentId env, StubInstanceId stubInstanceId) {
		JpaAgentResult record = agentResultStore.getRecord(env, stubInstanceId.uuid);
		if ( record == null ) {
			return null;
		}
		return transformStub(record);
	}

	@Override
	public long recordScenarioStart(EnvironmentId envId, Scenario scenario, List<StubInstanceId> startedStubIds) {
		String scenarioXML = serializer.getXML(scenario);
		// Stub ids are resolved before the scenario record is created, so the scenario stores
		// numeric record ids rather than instance ids.
		List<Long> startedStubAgentResultIds = convertStubIds(envId, startedStubIds);
		return agentResultStore.createRecord(envId, scenario.getId(), scenario.getName(), scenarioXML, startedStubAgentResultIds);
	}

	/**
	 * Keeps the input order: stubs [a, b] whose records have ids 7 and 9 give [7, 9]. Every stub
	 * must already have a record in envId.
	 */
	private List<Long> convertStubIds(EnvironmentId envId, List<StubInstanceId> startedStubIds) {
		List<Long> result = new ArrayList<Long>(startedStubIds.size());
		for(StubInstanceId stubInstanceId: startedStubIds) {
			JpaAgentResult record = agentResultStore.getRecord(envId, stubInstanceId.uuid);
			result.add(record.id);
		}
		return result;
	}

	/**
	 * Builds the stub view from the record's agent, deploy and instance fields, its task instance
	 * id and its metrics copied to a String map; the status comes from the stored status name.
	 */
	private AgentResult transformStub(JpaAgentResult record) {
		AgentResultId id = getAgentResultId(record);
		StubInstanceId stubInstanceId = new StubInstanceId(record.taskInstanceId);
		StubAgentResult stubAgentResult = new StubAgentResult(
			record.agentUUID,
			record.deployString,
			record.instanceUUID,
			stubInstanceId,
			processMetrics(record.getMetrics())
		);
		WireStubState status = convertState(record);
		return new AgentResult(
			id,
			record.name,
			record.createdTimestamp,
			record.lastUpdated,
			status,
			stubAgentResult
		);
	}

	/**
	 * Every key and value is cast to String, so the Properties must hold only String entries.
	 */
	private Map<String, String> processMetrics(Properties metrics) {
		Map<String,String> result = new HashMap<String,String>();
		for(Object key: metrics.keySet()) {
			String stringkey = (String) key;
			String value = (String) metrics.get(key);
			result.put(stringkey, value);
		}
		return result;
	}

	private AgentResultId getAgentResultId(JpaAgentResult record) {
		EnvironmentId envId = new EnvironmentId(record.domainId, record.environmentName);
		return new AgentResultId(envId, record.id);
	}

	/**
	 * Stub records are loaded by the ids stored at scenario start, in that order, and converted as
	 * stubs; the scenario's own status is derived from them, not read from the record.
	 */
	private AgentResult transformScenario(JpaAgentResult record) {
		List<Long> stubIds = record.getStubIds();
		List<AgentResult> stubResults = new LinkedList<AgentResult>();
		for(Long stubResultId: stubIds) {
			JpaAgentResult stubRecord = agentResultStore.getRecord(stubResultId);
			AgentResult stubResult = transformStub(stubRecord);
			stubResults.add(stubResult);
		}
		AgentResultId id = getAgentResultId(record);
		WireStubState status = createStatus(stubResults);
		EnvironmentId envId = new EnvironmentId(record.domainId, record.environmentName);
		ScenarioId scenarioId = new ScenarioId(envId, record.scenarioId);
		ScenarioAgentResult scenariodAgentResult = new ScenarioAgentResult(stubResults, scenarioId);
		return new AgentResult(
			id,
			record.name,
			record.createdTimestamp,
			record.lastUpdated,
			status,
			scenariodAgentResult
		);
	}

	/**
	 * Ranks ERROR over DEPLOYING over RUNNING over STOPPING over STOPPED, and ERROR returns at
	 * once. For example, [STOPPED, SETTING, STOPPING] gives RUNNING, and [RUNNING, DEPLOYING]
	 * gives DEPLOYING.
	 */
	private WireStubState createStatus(List<AgentResult> stubResults) {
		//roll WireStubState up from substubs (deploying is more important than running, which is more important than stopped)
		boolean anyRunning = false;
		boolean anyStopping = false;
		boolean anyDeploying = false;
		for(AgentResult stubResult: stubResults) {
			WireStubState status = stubResult.status;
			switch (status) {
			case ERROR:
				return WireStubState.ERROR;
			case DEPLOYING:
				anyDeploying = true;
				break;
			case RUNNING:
			// RESETTING and SETTING count as running for the roll-up.
			case RESETTING:
			case SETTING:
				anyRunning = true;
				break;
			case STOPPING:
				anyStopping = true;
				break;
			}
		}
		// States with no flag, such as STOPPED, leave all flags false, so an empty list also gives
		// STOPPED.
		WireStubState status;
		if ( anyDeploying ) {
			status = WireStubState.DEPLOYING;
		}
		else if ( anyRunning ) {
			status = WireStubState.RUNNING;
		}
		else if ( anyStopping ) {
			status = WireStubState.STOPPING;
		}
		else {
			status = WireStubState.STOPPED;
		}
		return status;
	}

	/**
	 * Maps each StubInstanceStatus to the WireStubState of the same name.
	 */
	private static WireStubState convertState(JpaAgentResult record) {
		StubInstanceStatus status = StubInstanceStatus.getByName(record.status);
		switch(status) {

			case DEPLOYING: return WireStubState.DEPLOYING;
			case ERROR: return WireStubState.ERROR;
			case RUNNING: return WireStubState.RUNNING;
			case STOPPING: return WireStubState.STOPPING;
			case SETTING: return WireStubState.SETTING;
			case RESETTING: return WireStubState.RESETTING;
			case STOPPED: return WireStubState.STOPPED;
		}

		// Statuses not listed above are reported as DEPLOYING.
		return WireStubState.DEPLOYING;

	}

}
