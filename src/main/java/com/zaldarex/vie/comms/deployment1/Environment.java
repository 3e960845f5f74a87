/*
 * Model type holding one name string and one uuid string, each single-valued and unset by default.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.ecore.EObject;

public interface Environment extends EObject {
	String getName();
	void setName(String value);

	String getUuid();
	void setUuid(String value);
} // Environment
