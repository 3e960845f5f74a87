/*
 * Enumerates engine states in the EMF Enumerator form, where each constant carries an integer
 * value, a display name and a literal. Three static lookups map input back to a constant: by
 * literal through toString, by name through getName, and by integer through a switch over the
 * *_VALUE constants. Each lookup returns null when nothing matches. VALUES exposes the constants
 * as a read-only list in declaration order.
 */
package com.zaldarex.server.vie.server.model.vie1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum EngineStatus implements Enumerator {
	EMPTY(0, "Empty", "EMPTY"),
	DEPLOYING(1, "Deploying", "DEPLOYING"),
	RUNNING(2, "Running", "RUNNING"),
	STOPPING(3, "Stopping", "STOPPING"),
	/**
	 * Unlike the first four constants, ERROR and EXECUTING have mixed-case literals, so
	 * get(String) finds them only as "Error" and "Executing"; passing "ERROR" returns null.
	 */
	ERROR(4, "Error", "Error"),
	EXECUTING(5, "Executing", "Executing");


	public static final int EMPTY_VALUE = 0;
	public static final int DEPLOYING_VALUE = 1;
	public static final int RUNNING_VALUE = 2;
	public static final int STOPPING_VALUE = 3;
	public static final int ERROR_VALUE = 4;
	public static final int EXECUTING_VALUE = 5;

	/**
	 * Backing array for both string lookups and for VALUES; its order matches the integer values 0
	 * to 5.
	 */
	private static final EngineStatus[] VALUES_ARRAY = new EngineStatus[] {EMPTY, DEPLOYING, RUNNING, STOPPING, ERROR, EXECUTING};

	public static final List<EngineStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Scans linearly and compares each literal through toString; the comparison is case-sensitive,
	 * and a null argument never matches, so it returns null.
	 */
	public static EngineStatus get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			EngineStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static EngineStatus getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			EngineStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Each *_VALUE constant equals the integer passed to its constructor, so get(2) returns
	 * RUNNING, while an out-of-range value such as 6 or -1 returns null.
	 */
	public static EngineStatus get(int value) {
		switch (value) {
			case EMPTY_VALUE: return EMPTY;
			case DEPLOYING_VALUE: return DEPLOYING;
			case RUNNING_VALUE: return RUNNING;
			case STOPPING_VALUE: return STOPPING;
			case ERROR_VALUE: return ERROR;
			case EXECUTING_VALUE: return EXECUTING;
		}
		return null;	
	}

	private final int value;

	private final String name;

	private final String literal;

	private EngineStatus(int value, String name, String literal) {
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

	/**
	 * Returns the literal rather than the constant name, which is what get(String) compares
	 * against.
	 */
	@Override
	public String toString() {
		return literal;
	}
	
} //EngineStatus
