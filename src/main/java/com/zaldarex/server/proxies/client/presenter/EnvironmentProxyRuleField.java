/*
 * Rules table column that shows each rule's environment, read from the ProxyRuleImpl that the base
 * class found for the view's rule.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.view.IProxiesView;

public class EnvironmentProxyRuleField extends AbstractProxyRuleField implements IProxiesView.ProxyRuleField {


	public EnvironmentProxyRuleField(ProxyRulesMatrixImpl proxyRulesMatrixImpl, String name) {
		super(proxyRulesMatrixImpl,name);
	}

	@Override
	protected String getValue(ProxyRuleImpl ruleValues) {
		return ruleValues.getEnvironment();
	}
	
	

}
