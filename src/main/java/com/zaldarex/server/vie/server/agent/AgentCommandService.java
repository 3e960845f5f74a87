/*
 * Declares the operations the server uses to command agents and their engines. startStubs starts a
 * deployment pattern's stubs and yields, for each started stub, its instance id together with the
 * id of its result record. The other operations stop a stub or an engine, reset metrics, set
 * properties on a stub instance, remove an agent and run a project on an engine.
 * createAgentSelector supplies the selector for one environment. Most commands are scoped by a
 * domain and an environment as well as by agent and engine identifiers.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.dispatch.ServerSideExceptions;
import com.zaldarex.server.vie.server.agent.selection.AgentSelector;
import com.zaldarex.server.vie.server.agent.selection.DeploymentPattern;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.datamodel.AgentInstance;
import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.vie.comms1.agent.Property;

import java.util.Collection;
import java.util.List;

/**
 * The commands the server sends to agents and their engines.
 */
public interface AgentCommandService {

	/**
	 * A stub instance started on an agent, and the record of its result.
	 */
	public static class StartStubResponse {
		/**
		 * The id of the stub instance that was started.
		 */
		public final StubInstanceId stubInstanceId;
		/**
		 * Points at the record kept for this start, so its status and metrics can be looked up
		 * later.
		 */
		public final AgentResultId resultId;

		public StartStubResponse(final StubInstanceId stubInstanceId, final AgentResultId resultId) {
			this.stubInstanceId = stubInstanceId;
			this.resultId = resultId;
		}
	}

	/**
	 * Starts the stubs of the deployment pattern on the agents selected for them.
	 * @param scenarioId the scenario they are started for, or null
	 */
	Collection<StartStubResponse> startStubs(DeploymentPattern deploymentPattern, ScenarioId scenarioId) throws ServerSideExceptions;

	/**
	 * Takes only an environment id, so each selector is built for one environment.
	 */
	AgentSelector createAgentSelector(EnvironmentId environmentId);

	/**
	 * The stub is named by its instance uuid and its name within the given domain and environment.
	 */
	void stopStubOnAgent(String stubInstanceUuid, String stubName, Domain domain, Environment environment);

	/**
	 * Takes both the UUID and the name of the engine, since an engine has no UUID until a project
	 * is deployed to it.
	 */
	void stopEngine(Domain domain, Environment environment, String agentId, String instanceUUID, String instanceName);

	/**
	 * Identified down to one task instance on one engine of one agent.
	 */
	void resetMetrics(Domain domain, Environment environment, String agentUuid, String agentInstanceUuid, String taskInstanceId);

	/**
	 * Unlike the stop and reset commands, this one can fail with a ServerSideException.
	 */
	void setProperties(WireAgentInstance wireAgentInstance, String stubName, StubInstanceId taskInstanceId, List<Property> properties,
			Domain domain, Environment environment) throws ServerSideException;

	/**
	 * Takes the agent object itself rather than an id.
	 */
	void removeAgent(Agent agent);

	/**
	 * Returns an AgentInstance for the engine the project is run on.
	 */
	AgentInstance runProject(AgentInstance agentInstance, String projectName, SecurityToken securityToken, String file);
}
