package com.zaldarex.server.proxies.clashdetect;

import com.zaldarex.vie.comms.proxy.Proxy;

/**
 * Clash checks use equals and substring matching on asString.
 */
public interface ProxyCondition extends Comparable<ProxyCondition> {
	Proxy.Condition.Type getType();
	
	// implementations must return canonical condition as String
	public String asString();
}
