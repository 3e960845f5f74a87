/*
 * Holds a shared, single response reporting that a domain is in use because it contains proxies.
 * The private constructor makes INSTANCE the only instance.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.server.container.server.domains.usage.AbstractDomainInUseResponse;

public class ProxyUsingDomainResponse extends AbstractDomainInUseResponse {

	public static final ProxyUsingDomainResponse INSTANCE = new ProxyUsingDomainResponse();

	private ProxyUsingDomainResponse() {
		super(true, "The domain contains one or more proxies.");
	}
}
