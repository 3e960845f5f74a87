/*
 * Model type combining one PassThroughBehaviour value, a transport type string and a contained
 * list of PassThroughBehaviourProperties, each of which tags its own Property list with a
 * behaviour.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface PassThrough extends EObject {
	PassThroughBehaviour getBehaviour();
	void setBehaviour(PassThroughBehaviour value);

	String getTransportType();
	void setTransportType(String value);

	EList<PassThroughBehaviourProperties> getProperties();
} // PassThrough
