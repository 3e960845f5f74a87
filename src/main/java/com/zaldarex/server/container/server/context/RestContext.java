package com.zaldarex.server.container.server.context;

/**
 * What is known of the REST request being served: the version of the client that sent it (null when unknown).
 */
public class RestContext {

	private final String clientVersion;

	public RestContext(final String clientVersion) {
		// Null when the request gave no client version.
		this.clientVersion = clientVersion;
	}

	public String getClientVersion() {
		return clientVersion;
	}
}
