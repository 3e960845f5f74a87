/*
 * Base for the columns of a proxy rules table. A view asks getValue for a view-side rule; the
 * lookup resolves it in the owning matrix, and the subclass reads one value off the found
 * ProxyRuleImpl.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.view.IProxiesView;

/**
 * Common strategy for retrieving rule values
 */
abstract class AbstractProxyRuleField implements IProxiesView.ProxyRuleField {

	private final ProxyRulesMatrixImpl proxyRulesMatrixImpl;
    private final String name;

	protected AbstractProxyRuleField(ProxyRulesMatrixImpl proxyRulesMatrixImpl, String name) {
		this.proxyRulesMatrixImpl = proxyRulesMatrixImpl;
		this.name = name;
	}

	public final String getName() {
		return name;
	}

    public final String getValue(IProxiesView.ProxyRule rule) {

        // A rule from another matrix gives null here and is rejected rather than read.
        ProxyRuleImpl ruleValues = proxyRulesMatrixImpl.rules.get(rule);
        if (ruleValues == null) {
            throw new IllegalArgumentException("Rule is not from this ruleset: " + rule);
        }
        return getValue(ruleValues);
    }

    protected abstract String getValue(ProxyRuleImpl ruleValues);

}
