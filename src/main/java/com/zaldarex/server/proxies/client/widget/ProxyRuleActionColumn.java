/*
 * Column that shows a clear-rule image in every rule row; clicking the image passes that row's
 * rule to the listener given at construction.
 */
package com.zaldarex.server.proxies.client.widget;

import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.user.cellview.client.Column;
import com.zaldarex.server.container.client.widget.celltable.ClickableImageCell;
import com.zaldarex.server.proxies.client.ProxiesClient;
import com.zaldarex.server.proxies.client.view.IProxiesView;

public class ProxyRuleActionColumn extends Column<IProxiesView.ProxyRule, IProxiesView.ProxyRule> {

	public ProxyRuleActionColumn(final ProxyRuleActionListener listener) {
		super(new ProxyRuleActionCell(listener));
	}

	@Override
	public IProxiesView.ProxyRule getValue(final IProxiesView.ProxyRule rule) {
		// Identity mapping: the cell receives the whole rule, which fireClickEvent then forwards
		// unchanged to the listener.
		return rule;
	}

	private static class ProxyRuleActionCell extends ClickableImageCell<IProxiesView.ProxyRule> {

		/**
		 * Fixed at construction, so replacing a listener elsewhere does not reach an existing
		 * cell.
		 */
		private final ProxyRuleActionListener listener;

		public ProxyRuleActionCell(final ProxyRuleActionListener listener) {
			super(ProxiesClient.getResources().clearRule(), null);
			this.listener = listener;
		}

		@Override
		protected void fireClickEvent(final IProxiesView.ProxyRule value, final NativeEvent event) {
			listener.onClearRule(value);
		}

	}

}
