/*
 * Three-valued EMF enumerator in which each constant carries an int value, a name and a literal,
 * which here are the same text. Static lookups map an int, a literal or a name back to a constant
 * and return null when nothing matches.
 */
package com.zaldarex.vie.comms.deployment1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum PassThroughBehaviour implements Enumerator {
	DISCARD(0, "DISCARD", "DISCARD"),
	DELAY(1, "DELAY", "DELAY"),
	SIMULATE_ERROR(2, "SIMULATE_ERROR", "SIMULATE_ERROR");

	public static final int DISCARD_VALUE = 0;
	public static final int DELAY_VALUE = 1;
	public static final int SIMULATE_ERROR_VALUE = 2;

	private static final PassThroughBehaviour[] VALUES_ARRAY = new PassThroughBehaviour[] {DISCARD, DELAY, SIMULATE_ERROR};

	public static final List<PassThroughBehaviour> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares against toString, which returns the literal, with an exact case-sensitive match:
	 * get("DELAY") gives DELAY, while get("delay") or get(null) falls through the loop and gives
	 * null.
	 */
	public static PassThroughBehaviour get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PassThroughBehaviour result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static PassThroughBehaviour getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PassThroughBehaviour result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Switches on the *_VALUE constants, so get(2) gives SIMULATE_ERROR and any int outside 0 to 2
	 * gives null.
	 */
	public static PassThroughBehaviour get(int value) {
		switch (value) {
			case DISCARD_VALUE: return DISCARD;
			case DELAY_VALUE: return DELAY;
			case SIMULATE_ERROR_VALUE: return SIMULATE_ERROR;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private PassThroughBehaviour(int value, String name, String literal) {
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

} //PassThroughBehaviour
