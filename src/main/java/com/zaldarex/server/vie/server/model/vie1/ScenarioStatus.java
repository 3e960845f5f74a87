/*
 * Enumerates scenario states in the EMF Enumerator form, where each constant carries an integer
 * value, a display name and an identical literal. Static lookups return a constant by literal, by
 * name or by integer, or null when nothing matches. The convert method maps each constant to the
 * shared datamodel enum of the same simple name by position.
 */
package com.zaldarex.server.vie.server.model.vie1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ScenarioStatus implements Enumerator {
    /**
     * Declaration order matters for convert, which indexes by ordinal; here each ordinal also
     * equals the constant's value, from STOPPED at 0 to ERROR at 4.
     */
    STOPPED(0, "Stopped", "Stopped"),
	RUNNING(1, "Running", "Running"),
	DEPLOYING(2, "Deploying", "Deploying"),
	STOPPING(3, "Stopping", "Stopping"),
	ERROR(4, "Error", "Error");

	public static final int STOPPED_VALUE = 0;
    public static final int RUNNING_VALUE = 1;
	public static final int DEPLOYING_VALUE = 2;
	public static final int STOPPING_VALUE = 3;
	public static final int ERROR_VALUE = 4;

	private static final ScenarioStatus[] VALUES_ARRAY = new ScenarioStatus[] {STOPPED, RUNNING, DEPLOYING, STOPPING, ERROR};

	public static final List<ScenarioStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static ScenarioStatus get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ScenarioStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static ScenarioStatus getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ScenarioStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns null for any integer outside 0 to 4; for example, get(3) returns STOPPING.
	 */
	public static ScenarioStatus get(int value) {
		switch (value) {
			case STOPPED_VALUE: return STOPPED;
			case RUNNING_VALUE: return RUNNING;
			case DEPLOYING_VALUE: return DEPLOYING;
			case STOPPING_VALUE: return STOPPING;
			case ERROR_VALUE: return ERROR;
		}
		return null;	
	}

	private final int value;

	private final String name;

	private final String literal;

	private ScenarioStatus(int value, String name, String literal) {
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
	
	/**
	 * Indexes the shared enum's values() by this constant's ordinal, so DEPLOYING, at ordinal 2,
	 * maps to the shared enum's third constant. The two enums must list their states in the same
	 * order, and if the shared enum has fewer constants, this call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public com.zaldarex.server.vie.shared.datamodel.ScenarioStatus convert(){
		return com.zaldarex.server.vie.shared.datamodel.ScenarioStatus.values()[this.ordinal()];
	}
	
} //ScenarioStatus
