/*
 * Defines the two operation kinds as an EMF enumerator, each holding an integer value, a name and
 * a literal. It offers lookups by literal, by name and by integer.
 */
package com.zaldarex.server.vie.server.model.vie1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum OperationType implements Enumerator {
	STANDARD(0, "Standard", "Standard"),
	DB(1, "DB", "DB");

	public static final int STANDARD_VALUE = 0;
	public static final int DB_VALUE = 1;

	private static final OperationType[] VALUES_ARRAY = new OperationType[] {STANDARD, DB};

	public static final List<OperationType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares against toString, which yields the literal. Because each name equals its literal
	 * here, this method and getByName return the same constant.
	 */
	public static OperationType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			OperationType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static OperationType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			OperationType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Switches on the public value constants, so 0 gives STANDARD, 1 gives DB and any other
	 * integer returns null.
	 */
	public static OperationType get(int value) {
		switch (value) {
			case STANDARD_VALUE: return STANDARD;
			case DB_VALUE: return DB;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private OperationType(int value, String name, String literal) {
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

} //OperationType
