/*
 * Declares read access to what the server knows of registered agents and their engines. Status can
 * be looked up by agent id, or by agent id and engine UUID. Agents can be fetched by id or
 * filtered by requested capabilities, optionally within a domain and environment. A separate set
 * of methods returns the dashboard's model of agents.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.datamodel.AgentInstance;
import com.zaldarex.server.vie.shared.datamodel.AgentId;
import com.zaldarex.server.vie.shared.datamodel.EngineId;
import com.zaldarex.server.vie.shared.datamodel.EngineStubDetails;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;

import java.util.Collection;
import java.util.Set;

/**
 * What the server knows of the registered agents and their engines.
 */
public interface AgentQueryService {

	/**
	 * Status of a whole agent, looked up by its id.
	 */
	AgentStatus getStatus(String id);

	/**
	 * Status of one engine, found by the same agent id and engine UUID pair that forms an instance
	 * command key.
	 */
	EngineInstanceStatus getStatus(String id, String instanceUUID);

	Agent getAgent(String id);

	/**
	 * Same lookup as getAgent(String), but keyed by an AgentId.
	 */
	Agent getAgent(AgentId id);

	Collection<Agent> getAgents(Set<String> requestedCapabilities);

	Collection<Agent> getAgents(Domain domain, Environment environment, Set<String> requestedCapabilities);

	/**
	 * Returns the dashboard model's Agent type, which differs from the datamodel Agent that
	 * getAgents returns.
	 */
	Collection<com.zaldarex.server.vie.server.model.vie1.Agent> getDashboardAgents(Set<String> requestedCapabilities);

	/**
	 * Fetches one dashboard-model agent by its id.
	 */
	com.zaldarex.server.vie.server.model.vie1.Agent getDashboardAgent(String agentId);

	com.zaldarex.server.vie.server.model.vie1.Agent getDashboardAgent(AgentId agentId);

	/**
	 * Only the ids of the matching agents, not the agents themselves.
	 */
	Set<String> getIds(Set<String> requestedCapabilities);

	/**
	 * @return an engine of a connected agent with those capabilities that has no project deployed, or null
	 */
	AgentInstance getAvailableInstance(Set<String> requestedCapabilities);

	/**
	 * Takes the agent protocol's Instance, not an AgentInstance.
	 */
	boolean hasValidEnvironment(Instance instance);

	/**
	 * Looks up the stub details of a single engine by its EngineId.
	 */
	EngineStubDetails getEngineStubDetails(EngineId engineId);
}
