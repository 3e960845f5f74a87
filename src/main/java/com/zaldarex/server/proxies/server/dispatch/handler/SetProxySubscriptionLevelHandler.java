/*
 * Sets a proxy's subscription level by passing the action's proxy id and integer level to the
 * observation service's setter. Any exception thrown there, checked or unchecked, is wrapped in a
 * ServerSideException, so callers see one failure type.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.proxies.server.observation.AgentPageProxyObservationService;
import com.zaldarex.server.proxies.shared.action.SetProxySubscriptionLevelAction;
import com.zaldarex.server.proxies.shared.action.SetProxySubscriptionLevelResult;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class SetProxySubscriptionLevelHandler extends BaseHandler<SetProxySubscriptionLevelAction, SetProxySubscriptionLevelResult> {

	private final AgentPageProxyObservationService service;

	public SetProxySubscriptionLevelHandler(AgentPageProxyObservationService service) {
		this.service = service;
	}

	@Override
	public SetProxySubscriptionLevelResult execute(SetProxySubscriptionLevelAction action, ExecutionContext context) throws DispatchException {

		ProxyId proxyId = action.getProxyId();
		int subscriptionLevel = action.getSubscriptionLevel();
		// Catching Exception rather than specific types means runtime failures from the service
		// are wrapped too, instead of escaping as they would from the get handler.
		try {
			service.setSubscriptionLevel(proxyId, subscriptionLevel);
		} catch (Exception e) {
			throw new ServerSideException(e);
		}

		return new SetProxySubscriptionLevelResult();
	}
}
