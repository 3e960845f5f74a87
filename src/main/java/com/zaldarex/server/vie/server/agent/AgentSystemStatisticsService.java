/*
 * Answers SystemStatisticsService queries by looking up the agent's status in the AgentStore by
 * the agent's id and copying that status's system stats into an AgentSystemStats.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.datamodel.AgentSystemStats;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.SystemStats;

public class AgentSystemStatisticsService implements SystemStatisticsService {

    private final AgentStore agentStore;

    public AgentSystemStatisticsService(AgentStore agentStore) {
        this.agentStore = agentStore;
    }

    @Override
    public AgentSystemStats getAllMetrics(
            Agent agent) {
        final String agentUuid = agent.getId();
        final AgentStatus agentStatus = agentStore.getStatus(agentUuid);
        // Sentinel values (-1 memory and processors, -1.0 load, "unknown" text) are returned
        // unchanged when the store has no status for this id or the status carries no SystemStats.
        AgentSystemStats result = new AgentSystemStats(-1L, "unknown", "unknown", "unknown", -1, -1.0);
        if (agentStatus != null) {
            final SystemStats stats = agentStatus.getSystemStats();
            if (stats != null) {
                result = new AgentSystemStats(stats.getFreeMemory(),
                        stats.getOsName(), stats.getOsVersion(),
                        stats.getArchitecture(), stats.getProcessors(),
                        stats.getLoadAverage());
            }
        }
        return result;
    }
}
