package com.zaldarex.server.container.server.discovery;

/**
 * Tells the base URI under which this server is reached (a setting of the web application).
 */
public class DiscoveryService {

	private final String baseURI;

	public DiscoveryService(final String baseURI) {
		this.baseURI = baseURI.endsWith("/") ? baseURI.substring(0, baseURI.length() - 1) : baseURI;
	}

	public String getBaseURI() {
		return baseURI;
	}
}
