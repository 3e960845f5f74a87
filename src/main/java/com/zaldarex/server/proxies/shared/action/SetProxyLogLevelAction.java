/*
 * Dispatch action that carries one WireProxy for a log level change. It holds no separate level
 * value, only the WireProxy.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;

public class SetProxyLogLevelAction extends BaseAction<SetProxyLogLevelResult> {
	private WireProxy proxy;
	
	/**
	 * Package-private no-argument constructor leaves proxy null.
	 */
	SetProxyLogLevelAction(){}


	public SetProxyLogLevelAction(WireProxy proxy) {
		this.proxy=proxy;
	}


	public WireProxy getProxy() {
		return proxy;
	}
	
	  
}
