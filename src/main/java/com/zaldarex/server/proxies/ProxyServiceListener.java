/*
 * Receives callbacks as proxies are registered with or removed from the service.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

public interface ProxyServiceListener {

	void onProxyRegistered(ProxyId proxyId);

	void onProxyRemoved(ProxyId proxyId);

}
