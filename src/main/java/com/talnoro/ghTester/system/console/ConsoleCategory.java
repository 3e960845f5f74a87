package com.talnoro.ghTester.system.console;

/**
 * Represents the different categories that each message that ends up in the
 * console could be categorised into.
 */
public enum ConsoleCategory {
	/**
	 * Several event types map onto each category; see ConsoleEventType.
	 */
	SUCCESS,
	ERROR,
	INFORMATION,
	WARNING
}
