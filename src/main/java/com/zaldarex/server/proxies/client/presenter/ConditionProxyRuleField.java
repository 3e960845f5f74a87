/*
 * Rules table column whose value is the rule's condition, read after the base class has checked
 * the rule belongs to this matrix.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.view.IProxiesView;

public class ConditionProxyRuleField extends AbstractProxyRuleField implements IProxiesView.ProxyRuleField {

    public ConditionProxyRuleField(ProxyRulesMatrixImpl proxyRulesMatrixImpl, String name) {
        super(proxyRulesMatrixImpl, name);
    }

    @Override
    protected String getValue(ProxyRuleImpl ruleValues) {
        return ruleValues.getCondition();
    }
}
