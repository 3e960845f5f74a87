/*
 * Declares the registry of connected agents. It covers adding and removing agents, their latest
 * AgentStatus, and engine statuses addressed by agent id and instance UUID. It also covers lookups
 * filtered by domain, environment and required capabilities, and model agents for the dashboard.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;

import java.util.Collection;
import java.util.Set;

public interface AgentStore {
	void addAgent(Agent agent, AgentStatus registrationRequest);
	void updateStatus(String id, AgentStatus status) throws AgentLimitException;
	AgentStatus getStatus(String id);
	EngineInstanceStatus getStatus(String id, String instanceUUID) ;
	Agent getAgent(String id);
	Collection<Agent> getAgents(Set<String> capabilities);
	Collection<Agent> getAgents(Domain domain, Environment environment,
			Set<String> capabilities);
	Collection<com.zaldarex.server.vie.server.model.vie1.Agent> getDashboardAgents(Set<String> capabilities);
	com.zaldarex.server.vie.server.model.vie1.Agent getDashboardAgent(String agentId);
	void updateEngineStatus(String statusUuid, String engineUuid, EngineInstanceStatus newStatus);
	AgentStatus removeAgent(Agent agent);
	EngineInstanceStatus removeEngine(Agent agent, Instance engine);
	/**
	 * Returns an object to synchronise on when several calls must not interleave with other store
	 * calls; AgentStoreImpl returns itself.
	 */
	Object getLockObject();
}
