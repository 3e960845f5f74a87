/*
 * Rules table column for the user a rule came from; final and package-private, so it is only built
 * within this package.
 */
package com.zaldarex.server.proxies.client.presenter;

final class OriginUserProxyRuleField extends AbstractProxyRuleField {

    OriginUserProxyRuleField(ProxyRulesMatrixImpl proxyRulesMatrix, String originUserFieldName) {
        super(proxyRulesMatrix, originUserFieldName);
    }

    @Override
    protected String getValue(ProxyRuleImpl rule) {
        return rule.getOriginUser();
    }

}
