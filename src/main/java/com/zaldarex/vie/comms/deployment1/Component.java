/*
 * EMF model component: a Stubable with a name and child components.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.common.util.EList;

public interface Component extends Stubable {
	String getName();
	void setName(String value);

	EList<Component> getChildren();
} // Component
