/*
 * Holds the source resource id that registered a proxy rule together with its canonical condition
 * list, as stored by the clash detector.
 */
package com.zaldarex.server.proxies.clashdetect;

import java.util.List;

public class Rule {
	private final String sourceResourceId;
	private final List<ProxyCondition> canonicalRule;

	public Rule(String sourceResourceId, List<ProxyCondition> canonicalRule) {
		this.sourceResourceId = sourceResourceId;
		this.canonicalRule = canonicalRule;
	}
	
	public String getSourceResourceId() {
		return sourceResourceId;
	}
	
	public List<ProxyCondition> getCanonicalRule() {
		return canonicalRule;
	}
}
