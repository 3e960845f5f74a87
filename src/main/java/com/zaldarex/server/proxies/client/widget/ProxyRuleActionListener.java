/*
 * Callback that receives the rule whose clear action was clicked.
 */
package com.zaldarex.server.proxies.client.widget;

import com.zaldarex.server.proxies.client.view.IProxiesView;

public interface ProxyRuleActionListener {

	public void onClearRule(final IProxiesView.ProxyRule rule);

}
