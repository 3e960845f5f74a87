/*
 * Model type with uuid and name strings plus at most one contained PassThrough, read and replaced
 * through get/setPassThrough.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.ecore.EObject;

public interface Event extends EObject {
	String getUuid();
	void setUuid(String value);

	String getName();
	void setName(String value);

	PassThrough getPassThrough();
	void setPassThrough(PassThrough value);
} // Event
