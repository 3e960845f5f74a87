/*
 * Holds one value, null unless one is given, that can be replaced through a final reference such
 * as one captured by an anonymous class.
 */
package com.zaldarex.server.container.client;

public class Mutable<Type> {
	
	Type value;
	
	public Mutable() {
		value = null;
	}
	
	public Mutable(final Type initialValue) {
		value = initialValue;
	}
	
	public void setValue(final Type newValue) {
		value = newValue;
	}
	
	public Type getValue() {
		return value;
	}
}
