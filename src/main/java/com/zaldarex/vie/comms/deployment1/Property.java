/*
 * Model type holding one name string and one value string, used by both Stub and
 * PassThroughBehaviourProperties.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.ecore.EObject;

public interface Property extends EObject {
	String getName();
	void setName(String value);

	String getValue();
	void setValue(String value);
} // Property
