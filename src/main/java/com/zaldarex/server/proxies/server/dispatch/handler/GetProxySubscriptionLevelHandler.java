/*
 * Reports a proxy's subscription level by passing the action's proxy id to the agent-page
 * observation service and wrapping the integer it returns in the result.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.proxies.server.observation.AgentPageProxyObservationService;
import com.zaldarex.server.proxies.shared.action.GetProxySubscriptionLevelAction;
import com.zaldarex.server.proxies.shared.action.GetProxySubscriptionLevelResult;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetProxySubscriptionLevelHandler extends BaseHandler<GetProxySubscriptionLevelAction, GetProxySubscriptionLevelResult> {
	private final AgentPageProxyObservationService service;

	public GetProxySubscriptionLevelHandler(AgentPageProxyObservationService service) {
		this.service = service;
	}

	@Override
	public GetProxySubscriptionLevelResult execute(GetProxySubscriptionLevelAction action, ExecutionContext context) throws DispatchException {

		ProxyId proxyId = action.getProxyId();
		// Any exception from the service propagates as is, unlike
		// SetProxySubscriptionLevelHandler, which wraps failures in ServerSideException.
		int level = service.getSubscriptionLevel(proxyId);

		return new GetProxySubscriptionLevelResult(level);
	}

}
