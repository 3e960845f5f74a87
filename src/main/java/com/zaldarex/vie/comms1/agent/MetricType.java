/*
 * Enumerates metric value types with fixed ints INTEGER=0 and STRING=1. It offers lookups by
 * literal, by name or by int, and each lookup returns null when nothing matches.
 */
package com.zaldarex.vie.comms1.agent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum MetricType implements Enumerator {
	INTEGER(0, "INTEGER", "INTEGER"),
	STRING(1, "STRING", "STRING");

	public static final int INTEGER_VALUE = 0;
	public static final int STRING_VALUE = 1;

	/**
	 * Private array in declaration order that backs the lookups; VALUES wraps it read-only.
	 */
	private static final MetricType[] VALUES_ARRAY = new MetricType[] {INTEGER, STRING};

	public static final List<MetricType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches on toString, which returns the literal. The match is case-sensitive, so "integer" or
	 * null gives null.
	 */
	public static MetricType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			MetricType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static MetricType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			MetricType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * The ints run opposite to PropertyType's, where 0 means STRING; here get(0) is INTEGER.
	 */
	public static MetricType get(int value) {
		switch (value) {
			case INTEGER_VALUE: return INTEGER;
			case STRING_VALUE: return STRING;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private MetricType(int value, String name, String literal) {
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

} //MetricType
