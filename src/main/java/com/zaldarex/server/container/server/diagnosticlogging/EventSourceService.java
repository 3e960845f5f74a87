package com.zaldarex.server.container.server.diagnosticlogging;

/**
 * Knows some of the senders of diagnostic log events (agents, proxies).
 */
public interface EventSourceService {

	/**
	 * @return the sender of this id, or null when this service does not know it
	 */
	EventSource getSource(String id);
}
