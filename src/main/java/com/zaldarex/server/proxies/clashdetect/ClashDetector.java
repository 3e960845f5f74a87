/*
 * Rule listener that also answers whether a source's condition clashes with known rules.
 */
package com.zaldarex.server.proxies.clashdetect;

import com.zaldarex.server.proxies.ProxyRuleListener;
import com.zaldarex.vie.comms.proxy.Proxy;

public interface ClashDetector extends ProxyRuleListener {
	boolean doesConditionClash(String sourceId, Proxy.Condition condition);
}
