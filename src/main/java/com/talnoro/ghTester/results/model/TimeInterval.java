/*
 * Immutable pair of optional start and end times, from which a duration is derived.
 */
package com.talnoro.ghTester.results.model;

public class TimeInterval {
	private final Long m_startTime;
	private final Long m_endTime;
	
	protected TimeInterval(Long startTime, Long endTime) {
		m_startTime = startTime;
		m_endTime = endTime;
	}

	public final Long getStartTime() {
		return m_startTime;
	}

	public final Long getEndTime() {
		return m_endTime;
	}
	
	public final Long getDuration() {
		// Null if either end is missing; start 1000 and end 1750 give 750.
		return m_endTime == null || m_startTime == null ? null : m_endTime - m_startTime;
	}
}
