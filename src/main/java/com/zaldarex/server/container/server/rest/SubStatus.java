package com.zaldarex.server.container.server.rest;

/**
 * Finer reasons of a REST error than its HTTP status, named by {@link ResponseSubStatus}.
 */
public enum SubStatus {
	/**
	 * The only finer reason so far.
	 */
	MISMATCHED_STUBS
}
