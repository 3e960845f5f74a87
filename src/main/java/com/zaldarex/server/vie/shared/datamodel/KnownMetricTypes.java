/*
 * Maps each known metric to the key it is stored under, and marks whether its value is numeric.
 */
package com.zaldarex.server.vie.shared.datamodel;

public enum KnownMetricTypes {
	HANDLED_COUNT("completedCount", true), HANDLED_SINCE_RESET("completedSinceResetCount", true), STATUS(
			"taskPhase", false);

	private final String metricKey;
	/**
	 * True for the two count metrics; false for the task phase.
	 */
	private final boolean number;

	KnownMetricTypes(final String metricKey, final boolean number) {
		this.metricKey = metricKey;
		this.number = number;
	}

	public String getMetricKey() {
		return metricKey;
	}

	public boolean isNumber() {
		return number;
	}
}
