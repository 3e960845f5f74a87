/*
 * Enumerates property value types with fixed ints STRING=0, INTEGER=1 and BOOLEAN=2. It offers
 * lookups by literal, name or int, each returning null when nothing matches; the factory turns
 * text into these through createPropertyTypeFromString.
 */
package com.zaldarex.vie.comms1.agent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum PropertyType implements Enumerator {
	STRING(0, "STRING", "STRING"),
	INTEGER(1, "INTEGER", "INTEGER"),
	BOOLEAN(2, "BOOLEAN", "BOOLEAN");

	public static final int STRING_VALUE = 0;
	public static final int INTEGER_VALUE = 1;
	public static final int BOOLEAN_VALUE = 2;

	/**
	 * Declaration order fixes the VALUES order and matches the ints, so VALUES.get(2) is BOOLEAN.
	 */
	private static final PropertyType[] VALUES_ARRAY = new PropertyType[] {STRING, INTEGER, BOOLEAN};

	public static final List<PropertyType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares against toString, which is the literal. Name and literal are equal for every
	 * constant, so get("BOOLEAN") and getByName("BOOLEAN") agree; any other case, or null, yields
	 * null.
	 */
	public static PropertyType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PropertyType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static PropertyType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PropertyType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * get(1) is INTEGER here but STRING in MetricType.
	 */
	public static PropertyType get(int value) {
		switch (value) {
			case STRING_VALUE: return STRING;
			case INTEGER_VALUE: return INTEGER;
			case BOOLEAN_VALUE: return BOOLEAN;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private PropertyType(int value, String name, String literal) {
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

} //PropertyType
