package com.zaldarex.server.container.shared.datamodel;

/**
 * The columns of the activity log, in the order they are shown.
 */
public enum WireActivityLogField {
	/**
	 * ordinal() follows this order, so inserting a constant shifts every later column.
	 */
	LEVEL, CREATED, RECEIVED, SOURCE_TYPE, SOURCE_HOST, SOURCE, MESSAGE
}
