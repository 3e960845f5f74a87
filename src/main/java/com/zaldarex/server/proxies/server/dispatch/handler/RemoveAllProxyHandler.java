/*
 * Removes every agent that is currently disconnected. It asks the agent service for agents with
 * any capability and removes each one whose status is Disconnected, leaving the others alone, and
 * returns an empty result.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.proxies.shared.action.RemoveAllProxiesAction;
import com.zaldarex.server.proxies.shared.action.RemoveAllProxiesResult;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.vie.comms1.agent.Capabilities;

import java.util.Collection;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class RemoveAllProxyHandler extends BaseHandler<RemoveAllProxiesAction, RemoveAllProxiesResult> {

	private final AgentService agentService;

	public RemoveAllProxyHandler(AgentService agentService) {
		this.agentService = agentService;
	}

	@Override
	public RemoveAllProxiesResult execute(RemoveAllProxiesAction action, ExecutionContext context) throws DispatchException {
		Collection<Agent> agents = this.agentService.getAgents(Capabilities.ANY);
		for (Agent agent : agents) {
			// Only the Disconnected status matches, so connected agents or agents in any other
			// status are kept despite the handler's name.
			if (agent.getStatus() == Agent.Status.Disconnected) {
				agentService.removeAgent(agent);
			}
		}

		return new RemoveAllProxiesResult();
	}

}
