/*
 * Remembers which wire-side object each client-side proxy and proxy rule was built from, in two
 * separate hash maps. Putting the same client object again replaces its earlier wire object.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.view.IProxiesView.Proxy;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyRule;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;
import com.zaldarex.server.proxies.shared.datamodel.WireProxyRule;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class WireObjectsMap {

	private final Map<Proxy, WireProxy> proxiesMap;
	private final Map<ProxyRule, WireProxyRule> rulesMap;
	private final Logger log;

	public WireObjectsMap() {
		this.proxiesMap = new HashMap<Proxy, WireProxy>();
		this.rulesMap = new HashMap<ProxyRule, WireProxyRule>();
		this.log = Logger.getLogger(WireObjectsMap.class.getName());
	}

	public void put(final Proxy clientProxy, final WireProxy wireProxy) {
		proxiesMap.put(clientProxy, wireProxy);
	}

	public void put(final ProxyRule clientRule, final WireProxyRule wireRule) {
		rulesMap.put(clientRule, wireRule);
	}

	/**
	 * Merges a whole client-to-wire rule mapping, and entries with equal keys are overwritten.
	 */
	public void putAllProxyRules(final Map<ProxyRule, WireProxyRule> mapping) {
		rulesMap.putAll(mapping);
	}

	public WireProxy get(final Proxy proxy) {
		return notNull(proxiesMap.get(proxy));
	}

	public WireProxyRule get(final ProxyRule clientRule) {
		return notNull(rulesMap.get(clientRule));
	}

	/**
	 * A lookup that finds nothing, because the key was never put or was put with null, logs a
	 * warning and throws IllegalArgumentException. So the get methods never return null.
	 */
	private <O> O notNull(final O obj) {
		if (obj == null) {
			log.warning("Attempting to get an uncached the wire-side object");
			throw new IllegalArgumentException("Client-side object not cached");
		}
		return obj;
	}

}
