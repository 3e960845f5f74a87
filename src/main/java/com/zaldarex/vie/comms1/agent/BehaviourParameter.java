/*
 * Three strings naming a behaviour, one of its parameters and that parameter's value; a Task
 * contains a list of these.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.ecore.EObject;

public interface BehaviourParameter extends EObject {
	String getBehaviourName();
	void setBehaviourName(String value);

	String getParameterName();
	void setParameterName(String value);

	String getParameterValue();
	void setParameterValue(String value);
} // BehaviourParameter
