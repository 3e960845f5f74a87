/*
 * Model type holding a name string and a value string; a Stub keeps these in its inputTags list.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.ecore.EObject;

public interface Tag extends EObject {
	String getName();
	void setName(String value);

	String getValue();
	void setValue(String value);
} // Tag
