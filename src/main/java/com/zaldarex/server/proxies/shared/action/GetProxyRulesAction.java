/*
 * Dispatch action that asks for the rules of one WireProxy, answered by GetProxyRulesResult.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;

public class GetProxyRulesAction extends BaseAction<GetProxyRulesResult> {
	private WireProxy proxy;

	/**
	 * Package-private no-argument constructor leaves proxy null.
	 */
	GetProxyRulesAction() {
	}

	public GetProxyRulesAction(WireProxy proxy) {
		this.proxy=proxy;
	}

	public WireProxy getProxy() {
		return proxy;
	}
}
