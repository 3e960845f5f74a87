/*
 * A name and string value pair, with a PropertyType saying how the value is to be read.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.ecore.EObject;

public interface Property extends EObject {
	String getName();
	void setName(String value);

	String getValue();
	void setValue(String value);

	PropertyType getType();
	void setType(PropertyType value);
} // Property
