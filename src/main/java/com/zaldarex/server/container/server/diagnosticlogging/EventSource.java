package com.zaldarex.server.container.server.diagnosticlogging;

/**
 * What sent diagnostic log events: its id (the UUID the events carry), its type (RTVS, Engine, a proxy type, ...) and host.
 */
public class EventSource {

	/**
	 * The id events carry as their source id; host and type make up the name the diagnostic log
	 * stores.
	 */
	private final String id;
	private final String type;
	private final String host;

	public EventSource(final String id, final String type, final String host) {
		this.id = id;
		this.type = type;
		this.host = host;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getHost() {
		return host;
	}
}
