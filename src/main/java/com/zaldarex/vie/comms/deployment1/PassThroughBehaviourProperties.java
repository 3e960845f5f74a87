/*
 * Model type tying one PassThroughBehaviour value to a contained list of name/value Property
 * objects; a PassThrough holds a list of these.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface PassThroughBehaviourProperties extends EObject {
	PassThroughBehaviour getBehaviour();
	void setBehaviour(PassThroughBehaviour value);

	EList<Property> getProperties();
} // PassThroughBehaviourProperties
