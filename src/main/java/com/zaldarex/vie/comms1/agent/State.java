/*
 * Enumerates the agent states OK=0, WARNING=1 and DISCONNECTED=2, used for AgentStatus.agentState.
 * It offers lookups by literal, name or int, and each returns null when nothing matches.
 */
package com.zaldarex.vie.comms1.agent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum State implements Enumerator {
	OK(0, "OK", "OK"),
	WARNING(1, "WARNING", "WARNING"),
	DISCONNECTED(2, "DISCONNECTED", "DISCONNECTED");

	public static final int OK_VALUE = 0;
	public static final int WARNING_VALUE = 1;
	public static final int DISCONNECTED_VALUE = 2;

	/**
	 * Kept private and in value order; VALUES exposes the same order read-only.
	 */
	private static final State[] VALUES_ARRAY = new State[] {OK, WARNING, DISCONNECTED};

	public static final List<State> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive match on the literal: "WARNING" finds WARNING, while "warning" or null
	 * finds nothing.
	 */
	public static State get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			State result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static State getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			State result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Out-of-range ints such as 3 or -1 fall past the switch and return null.
	 */
	public static State get(int value) {
		switch (value) {
			case OK_VALUE: return OK;
			case WARNING_VALUE: return WARNING;
			case DISCONNECTED_VALUE: return DISCONNECTED;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private State(int value, String name, String literal) {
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
	 * Returns the literal, which is what convertToString writes and get(String) reads back.
	 */
	@Override
	public String toString() {
		return literal;
	}

} //State
