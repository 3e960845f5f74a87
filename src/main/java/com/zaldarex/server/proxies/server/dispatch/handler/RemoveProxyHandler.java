/*
 * Removes a single proxy only when its wire type is ENGINE, by looking up the agent with the wire
 * proxy's id and handing it to the agent service. Any other type is rejected with a
 * ServerSideException that names the type.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.proxies.shared.action.RemoveProxyAction;
import com.zaldarex.server.proxies.shared.action.RemoveProxyResult;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.datamodel.Agent;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class RemoveProxyHandler extends BaseHandler<RemoveProxyAction, RemoveProxyResult> {

	private final AgentService agentService;

	public RemoveProxyHandler(final AgentService agentService) {
		super();
		this.agentService = agentService;
	}

	@Override
	public RemoveProxyResult execute(RemoveProxyAction action, ExecutionContext context) throws DispatchException {
		WireProxy wireProxy = action.getProxy();
		// For ENGINE proxies, the wire proxy id is used directly as the agent id when calling
		// getAgent.
		if (wireProxy.getType() == WireProxy.WireProxyType.ENGINE) {
			Agent agent = this.agentService.getAgent(wireProxy.getId());
			this.agentService.removeAgent(agent);
		} else {
			throw new ServerSideException("Unable to remove proxy, unsupported type: " + wireProxy.getType());
		}
		return new RemoveProxyResult();
	}

}
