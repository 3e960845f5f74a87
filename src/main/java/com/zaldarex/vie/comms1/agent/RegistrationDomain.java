/*
 * A named domain containing an ordered list of registration environments.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface RegistrationDomain extends EObject {
	String getName();
	void setName(String value);

	EList<RegistrationEnvironment> getEnvironments();
} // RegistrationDomain
