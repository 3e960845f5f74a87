package com.zaldarex.server.container.server.util;

public final class TCPEndpoint {

	private TCPEndpoint() {
	}

	/**
	 * @return host:port, with an IPv6 address in brackets
	 */
	public static String uriString(final String host, final int port) {
		// Any host containing a colon is taken as IPv6: "::1" and 80 give "[::1]:80". A null host
		// gives "null:80".
		final String hostPart = host != null && host.indexOf(':') >= 0 && !host.startsWith("[") ? "[" + host + "]" : host;
		return hostPart + ":" + port;
	}
}
