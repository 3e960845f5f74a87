/*
 * Reply that holds the list of WireProxy objects. A GetProxyRulesResult can be attached afterwards
 * through its setter, so proxies and rules can travel in one reply.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.proxies.shared.datamodel.WireProxy;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetProxiesResult implements Result {
	private List<WireProxy> proxies;
	/**
	 * Neither constructor sets this, so it stays null unless setProxyRulesResult is called.
	 */
	private GetProxyRulesResult proxyRulesResult;
	
	GetProxiesResult(){}	
	public GetProxiesResult(List<WireProxy> proxies) {
		this.proxies=proxies;
	}
	
	public List<WireProxy> getProxies() {
		return proxies;
	}
	public void setProxyRulesResult(GetProxyRulesResult proxyRulesResult) {
		this.proxyRulesResult = proxyRulesResult;
	}
	public GetProxyRulesResult getProxyRulesResult() {
		return proxyRulesResult;
	}
}
