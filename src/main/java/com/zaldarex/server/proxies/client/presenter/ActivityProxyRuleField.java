/*
 * Rules table column that reads one activity value from each rule, selected by the index given at
 * construction.
 */
package com.zaldarex.server.proxies.client.presenter;

public class ActivityProxyRuleField extends AbstractProxyRuleField {
	

	/**
	 * Passed straight to getActivityFieldValue on each read; its range is whatever that method
	 * accepts.
	 */
	private final int activityFieldIndex;
	
	
	public ActivityProxyRuleField(ProxyRulesMatrixImpl proxyRulesMatrixImpl, String name,int activityFieldIndex) {
		super(proxyRulesMatrixImpl, name);
		this.activityFieldIndex = activityFieldIndex;
	}

	@Override
	protected String getValue(ProxyRuleImpl rule) {
		return rule.getActivityFieldValue(this.activityFieldIndex);
	}

}
