package com.zaldarex.server.container.server.util;

/**
 * Waits, as a bean so that tests need not.
 */
public class SleepService {

	public void sleep(final long millis) throws InterruptedException {
		// An interruption is passed on to the caller, not swallowed.
		Thread.sleep(millis);
	}
}
