/*
 * Records agent task results through a JpaAgentResultManager, splitting each EnvironmentId into
 * the domain id and environment name used as lookup keys. A record is created once, stamped with a
 * creation time and persisted, and its generated id is returned; later status reports find it
 * again by domain, environment and task instance id and write it back with saveOrUpdate. The
 * entity holds two kinds of record: stub task records, which start in DEPLOYING status, and
 * scenario records, which carry the ids of the stub results they started.
 */
package com.zaldarex.server.vie.server.agent.jpa;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.agent.AgentResultStore;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;

import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class JpaAgentResultStore implements AgentResultStore {

	private static final Logger log = Logger.getLogger(JpaAgentResultStore.class.getName());

	private final JpaAgentResultManager manager;

	public JpaAgentResultStore(JpaAgentResultManager manager) {
		this.manager = manager;
	}

	@Override
	public long createRecord(EnvironmentId envId, String taskInstanceId, String agentUUID, String instanceUUID,
			String deployString, String taskXML, String stubName) {
		JpaAgentResult result = new JpaAgentResult(envId.domainId.id, envId.name, taskInstanceId, agentUUID, instanceUUID,
				deployString, StubInstanceStatus.DEPLOYING.getName(), taskXML, stubName);
		// The timestamp is set before persist, so it is stored with the insert.
		result.createdTimestamp = System.currentTimeMillis();
		manager.persist(result);
		return result.id;
	}

	@Override
	public void updateRecord(EnvironmentId envId, String taskInstanceId, String status, Properties metrics) {
		JpaAgentResult result = manager.get(envId.domainId.id, envId.name, taskInstanceId);
		if (result != null) {
			// Once a record's stored status equals ERROR's name(), later updates are ignored and
			// the error state stays final.
			if (StubInstanceStatus.ERROR.name().equals(result.status)) {
				// we've received an error message from the stub so give up
				return;
			}
			result.status = status;
			result.lastUpdated = System.currentTimeMillis();
			// A null metrics argument leaves the stored metrics as they were.
			if (metrics != null) {
				result.setMetrics(metrics);
			}
			manager.saveOrUpdate(result);
		} else {
			// An update for a record that was never created is logged and dropped, not stored.
			log.warning("Received update for agent result before create: " + envId + " " + taskInstanceId);
		}
	}

	@Override
	public JpaAgentResult getRecord(long id) {
		return manager.get(id);
	}

	@Override
	public JpaAgentResult getRecord(EnvironmentId envId, String taskInstanceId) {
		return manager.get(envId.domainId.id, envId.name, taskInstanceId);
	}

	@Override
	public JpaAgentResult getRecord(EnvironmentId env, long scenarioId) {
		return manager.get(env.domainId.id, env.name, scenarioId);
	}

	@Override
	public long createRecord(EnvironmentId envId, long id, String scenarioName, String scenarioXML,
			List<Long> startedStubAgentResultIds) {
		JpaAgentResult result = new JpaAgentResult(envId.domainId.id, envId.name, id, scenarioName, scenarioXML,
				startedStubAgentResultIds);
		result.createdTimestamp = System.currentTimeMillis();
		manager.persist(result);
		return result.id;
	}

}
