package com.zaldarex.server.container.server.util;

/**
 * The clock of the server, a bean so that tests can set the time.
 */
public class TimestampService {

	public long currentTimeMillis() {
		// Wall-clock time, which can jump back when the system clock is set.
		return System.currentTimeMillis();
	}
}
