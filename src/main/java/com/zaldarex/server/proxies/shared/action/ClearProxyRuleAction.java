/*
 * Dispatch action that carries one WireProxyRule for a user to clear. Its reply is the empty
 * ClearProxyRuleResult.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.proxies.shared.datamodel.WireProxyRule;

public class ClearProxyRuleAction extends BaseUserAction<ClearProxyRuleResult> {
	private WireProxyRule rule;
	/**
	 * No-argument constructor leaves rule null until setRule is called.
	 */
	public ClearProxyRuleAction(){}
	public ClearProxyRuleAction(WireProxyRule rule) {
		this.rule=rule;
	}
	public WireProxyRule getRule() {
		return rule;
	}
	public void setRule(WireProxyRule rule) {
		this.rule = rule;
	}
}
