/*
 * The type column of the rules table: each rule's cell shows the display name ProxyWrapper gives
 * for that rule's WireProxyType, read from its ProxyRuleImpl.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.datamodel.ProxyWrapper;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyRuleField;

public class TypeProxyRuleField extends AbstractProxyRuleField implements ProxyRuleField {
	public TypeProxyRuleField(final ProxyRulesMatrixImpl matrix, final String name) {
		super(matrix, name);
	}

	@Override
	protected String getValue(final ProxyRuleImpl ruleValues) {
		return ProxyWrapper.getRuleTypeDisplayName(ruleValues.getType());
	}

}
