/*
 * Wraps another detector. Listener callbacks always pass through, so the delegate's registry stays
 * current while switched off, but clash checks consult it only while delegating is on.
 */
package com.zaldarex.server.proxies.clashdetect;

import com.zaldarex.server.proxies.ProxyRule;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRule;
import com.zaldarex.vie.comms.proxy.Proxy;

public class SwitchableClashDetector implements ClashDetector {
	private final ClashDetector delegate;
	/**
	 * When false, every condition is reported as not clashing.
	 */
	private boolean isDelegating;
	
	public SwitchableClashDetector(ClashDetector delegate, boolean isDelegating) {
		this.delegate = delegate;
		this.isDelegating = isDelegating;
	}

	public boolean doesConditionClash(String sourceId, Proxy.Condition condition) {
		if (isDelegating) {
			return delegate.doesConditionClash(sourceId, condition);
		}
		return false;
	}

	public void onRuleAdded(ProxyRule rule) {
		delegate.onRuleAdded(rule);
	}

	public void onRuleAdded(ProxyObservationRule observationRule) {
		delegate.onRuleAdded(observationRule);
	}

	public void onRuleRemoved(ProxyRule rule) {
		delegate.onRuleRemoved(rule);
	}

	public void onRuleRemoved(ProxyObservationRule rule) {
		delegate.onRuleRemoved(rule);
	}

	public void onRuleChanged(ProxyRule rule) {
		delegate.onRuleChanged(rule);
	}

	public void setDelegating(boolean isDelegating) {
		this.isDelegating = isDelegating;
	}
}
