/*
 * Dispatch action that names one WireProxy to remove. The reply is the empty RemoveProxyResult.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;

public class RemoveProxyAction extends BaseAction<RemoveProxyResult> {
	private WireProxy proxy;
	
	/**
	 * No-argument constructor leaves proxy null.
	 */
	RemoveProxyAction() {}
	public RemoveProxyAction(WireProxy proxy) {
		this.proxy=proxy;
	}

	public WireProxy getProxy() {
		return proxy;
	}
}
