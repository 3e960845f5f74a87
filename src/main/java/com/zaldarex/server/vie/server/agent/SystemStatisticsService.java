package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.datamodel.AgentSystemStats;

/**
 * Interface for services that provide agent system stats i.e. how much memory
 * the agent's machine has.
 * 
 */
public interface SystemStatisticsService {

    /**
     * Retrieve the agent's most recent statistics about system memory, OS, and
     * processors.
     * 
     * @param agent
     *            an agent to retrieve stats for.
     * @return an AgentSystemStats information about the agent's specs.
     */
    AgentSystemStats getAllMetrics(Agent agent);

}
