package com.zaldarex.server.vie.shared.datamodel;

/**
 * Used during engine shutdown to define actions involving running stubs (operations).
 */
public enum StopStubsChoice {
	/**
	 * Shutdown stub operations gracefully 
	 */
	NONE,
	/**
	 * Stop operations and remove stubs 
	 */
	ALL,
	/**
	 * Stop operations only for already running stubs 
	 */
	OPERATIONS
}
