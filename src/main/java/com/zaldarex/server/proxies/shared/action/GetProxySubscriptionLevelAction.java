/*
 * Dispatch action that asks for the current subscription level of the proxy identified by ProxyId.
 * The reply is GetProxySubscriptionLevelResult.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

public class GetProxySubscriptionLevelAction extends BaseAction<GetProxySubscriptionLevelResult> {
	private ProxyId proxyId;

	/**
	 * Package-private no-argument constructor leaves proxyId null.
	 */
	GetProxySubscriptionLevelAction() {
	}

	public GetProxySubscriptionLevelAction(ProxyId proxyId) {
		this.proxyId = proxyId;
	}

	public ProxyId getProxyId() {
		return proxyId;
	}
}
