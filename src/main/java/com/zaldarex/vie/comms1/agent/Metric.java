/*
 * A named metric whose value is held as a string and tagged with a MetricType.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.ecore.EObject;

public interface Metric extends EObject {
	String getName();
	void setName(String value);

	String getValue();
	void setValue(String value);

	MetricType getType();
	void setType(MetricType value);
} // Metric
