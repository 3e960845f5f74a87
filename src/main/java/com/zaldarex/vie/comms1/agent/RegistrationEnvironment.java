/*
 * A registration environment identified only by its name.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.ecore.EObject;

public interface RegistrationEnvironment extends EObject {
	String getName();
	void setName(String value);
} // RegistrationEnvironment
