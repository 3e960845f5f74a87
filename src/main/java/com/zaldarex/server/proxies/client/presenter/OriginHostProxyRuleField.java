/*
 * Rules table column that shows the host a rule came from, read from the ProxyRuleImpl found by
 * the base class.
 */
package com.zaldarex.server.proxies.client.presenter;

public class OriginHostProxyRuleField extends AbstractProxyRuleField {

    public OriginHostProxyRuleField(ProxyRulesMatrixImpl proxyRulesMatrix, String originHostFieldName) {
        super(proxyRulesMatrix, originHostFieldName);
    }

    @Override
    protected String getValue(ProxyRuleImpl rule) {
        return rule.getOriginHost();
    }

}
