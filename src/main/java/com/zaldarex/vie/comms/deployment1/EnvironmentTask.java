/*
 * Model type pairing a name string with a resource id string; a Stub contains a list of these.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.ecore.EObject;

public interface EnvironmentTask extends EObject {
	String getName();
	void setName(String value);

	String getResourceId();
	void setResourceId(String value);
} // EnvironmentTask
