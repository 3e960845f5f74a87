/*
 * Maps each proxy status to its localized display string; any value not listed falls back to the
 * enum's toString.
 */
package com.zaldarex.server.proxies.client.view;

import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.proxies.client.nls.GHMessages;

public class ProxyStatusRenderer implements Function<IProxiesView.ProxyStatus, String> {

	private final GHMessages proxiesMessages;

	public ProxyStatusRenderer(GHMessages proxiesMessages) {
		this.proxiesMessages = proxiesMessages;
	}

	@Override
	public String apply(IProxiesView.ProxyStatus input) {
		switch (input) {
		case DISCONNECTED:
			return proxiesMessages.iProxiesView_disconnected();
		case OK:
			return proxiesMessages.iProxiesView_ok();
		case PENDING:
			return proxiesMessages.iProxiesView_pending();
		case UNKNOWN:
			return proxiesMessages.iProxiesView_statusUnknown();
		case WARNING:
			return proxiesMessages.iProxiesView_warning();
		default:
			// Reached only by enum values that the cases above do not list.
			return input.toString();
		}

	}

}
