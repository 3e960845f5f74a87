/*
 * Applies the log level carried in the action's wire proxy to the matching configured proxy, which
 * is found by id through the proxy service, then returns an empty result.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.proxies.ConfiguredProxy;
import com.zaldarex.server.proxies.ProxyService;
import com.zaldarex.server.proxies.shared.action.SetProxyLogLevelAction;
import com.zaldarex.server.proxies.shared.action.SetProxyLogLevelResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class SetProxyLogLevelHandler extends BaseHandler<SetProxyLogLevelAction, SetProxyLogLevelResult> {

	private final ProxyService proxyService;

	public SetProxyLogLevelHandler(ProxyService proxyService) {
		this.proxyService = proxyService;
	}

	@Override
	public SetProxyLogLevelResult execute(SetProxyLogLevelAction action, ExecutionContext context) throws DispatchException {
		// Both the id and the new level are read from the same wire proxy, so the client sends the
		// wanted level as a field of the proxy it names.
		ConfiguredProxy proxy = proxyService.getProxy(action.getProxy().getId());
		proxy.setLogLevel(action.getProxy().getLogLevel());
		return new SetProxyLogLevelResult();
	}

}
