package com.zaldarex.server.container.shared.datamodel;

/**
 * The columns of the diagnostic log, in the order they are shown.
 */
public enum WireDiagnosticLogField {
	/**
	 * ordinal() follows this order, so inserting a constant shifts every later column.
	 */
	LEVEL, CREATED, TIME_OFFSET, LOGGER, MESSAGE, TRACEDATA, SOURCE, RECEIVED, CONTEXT_DATA
}
