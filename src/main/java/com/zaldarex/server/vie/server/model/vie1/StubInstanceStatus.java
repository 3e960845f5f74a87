/*
 * Enumerates stub instance states in the EMF Enumerator form, where each constant carries an
 * integer value, a display name and an identical literal. Static lookups return a constant by
 * literal through toString, by name through getName, or by integer through a switch, and return
 * null when nothing matches. VALUES exposes the constants as a read-only list in declaration
 * order.
 */
package com.zaldarex.server.vie.server.model.vie1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum StubInstanceStatus implements Enumerator {
	/**
	 * The numbering here differs from ScenarioStatus: RUNNING is 0 and STOPPED is 6, so integer
	 * values cannot be carried between the two enums.
	 */
	RUNNING(0, "Running", "Running"),
	DEPLOYING(1, "Deploying", "Deploying"),
	STOPPING(2, "Stopping", "Stopping"),
	ERROR(3, "Error", "Error"),
	SETTING(4, "Setting", "Setting"),
	RESETTING(5, "Resetting", "Resetting"),
	STOPPED(6, "Stopped", "Stopped");

	public static final int RUNNING_VALUE = 0;
	public static final int DEPLOYING_VALUE = 1;
	public static final int STOPPING_VALUE = 2;
	public static final int ERROR_VALUE = 3;
	public static final int SETTING_VALUE = 4;
	public static final int RESETTING_VALUE = 5;
	public static final int STOPPED_VALUE = 6;
	
	/**
	 * Backing array for the string lookups and for VALUES, listed in value order from 0 to 6.
	 */
	private static final StubInstanceStatus[] VALUES_ARRAY = new StubInstanceStatus[] {RUNNING, DEPLOYING, STOPPING, ERROR, SETTING, RESETTING, STOPPED};

	public static final List<StubInstanceStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matching is case-sensitive, so get("Running") returns RUNNING, while get("running") or null
	 * returns null.
	 */
	public static StubInstanceStatus get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			StubInstanceStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static StubInstanceStatus getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			StubInstanceStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps 0 to 6 onto the constants through the *_VALUE fields, so get(4) returns SETTING and
	 * get(7) returns null.
	 */
	public static StubInstanceStatus get(int value) {
		switch (value) {
			case RUNNING_VALUE: return RUNNING;
			case DEPLOYING_VALUE: return DEPLOYING;
			case STOPPING_VALUE: return STOPPING;
			case ERROR_VALUE: return ERROR;
			case SETTING_VALUE: return SETTING;
			case RESETTING_VALUE: return RESETTING;
			case STOPPED_VALUE: return STOPPED;
		}
		return null;	
	}

	private final int value;

	private final String name;

	private final String literal;

	private StubInstanceStatus(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
	  return value;
	}

	public String getName() {
	  return name;
	}

	public String getLiteral() {
	  return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
	
} //StubInstanceStatus
