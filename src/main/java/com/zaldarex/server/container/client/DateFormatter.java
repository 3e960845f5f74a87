/*
 * A contract for turning a numeric timestamp into display text.
 */
package com.zaldarex.server.container.client;

public interface DateFormatter {
	public String formatTimestamp(long timestamp);
}
