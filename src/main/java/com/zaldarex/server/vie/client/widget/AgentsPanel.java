/*
 * Fills a horizontal panel with agent cards and clears it first each time. One overload adds one
 * card per engine instance. The other groups instances by agent id and adds one card per group,
 * which uses AgentWidget's grouped constructor. Groups keep their input order inside, but the
 * groups themselves come out in HashMap order, not in the order of the input list.
 */
package com.zaldarex.server.vie.client.widget;

import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopStubCommand;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AgentsPanel extends HorizontalFlowPanel {

    public void setAgents(List<AgentInstanceModel> agentInstances, StopStubCommand.StopStubCallback stopStubCallback, AgentWidget.ClearAgentCallback clearAgentCallback) {
        clear();
        for (AgentInstanceModel instance : agentInstances) {
            add(new AgentWidget(instance, stopStubCallback, clearAgentCallback));
        }
    }

    public void setAgents(List<AgentInstanceModel> agentInstances, StopStubCommand.StopStubCallback stopStubCallback, String domain, String environment) {
        clear();
        // Each list is created the first time its id is seen; later instances with that id are
        // appended to it.
        Map<String, List<AgentInstanceModel>> agents = new HashMap<>();
        for (AgentInstanceModel i : agentInstances) {
            String agentId = i.getId();
            List<AgentInstanceModel> agentEngines = agents.get(agentId);
            if (agentEngines == null) {
                agentEngines = new LinkedList<>();
                agents.put(agentId, agentEngines);
            }
            agentEngines.add(i);
        }

        for (List<AgentInstanceModel> engines : agents.values()) {
            add(new AgentWidget(engines, stopStubCallback, domain, environment));
        }

    }
}
