/*
 * EMF model type for a behaviour: name, type and description strings with setters, plus its list
 * of BehaviourParameter entries.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Behaviour extends EObject {
	String getName();
	void setName(String value);

	String getType();
	void setType(String value);

	String getDescription();
	void setDescription(String value);

	EList<BehaviourParameter> getParameters();
} // Behaviour
