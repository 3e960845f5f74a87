/*
 * Declares storage for agent result records: creation of stub records and of scenario records
 * holding stub record ids, each returning a long id, plus status and metrics updates and three
 * lookups.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.agent.jpa.JpaAgentResult;

import java.util.List;
import java.util.Properties;

public interface AgentResultStore {

	long createRecord(EnvironmentId envId, String taskInstanceId, String agentUUID, String instanceUUID, String deployString,
			String taskXML, String stubName);

	void updateRecord(EnvironmentId envId, String taskInstanceId, String status,
			Properties properties);

	JpaAgentResult getRecord(long uniqueId);

	JpaAgentResult getRecord(EnvironmentId env, String instanceUUID);

	JpaAgentResult getRecord(EnvironmentId env, long scenarioId);

	long createRecord(EnvironmentId envId, long scenarioId, String scenarioName,
			String scenarioXML, List<Long> startedStubAgentResultIds);

}
