/*
 * A task with an integer id, UUID, name, task instance id, group and security token. It contains
 * lists of properties, metrics and behaviour parameters.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Task extends EObject {
	int getId();
	void setId(int value);

	String getUuid();
	void setUuid(String value);

	String getName();
	void setName(String value);

	String getTaskInstanceId();
	void setTaskInstanceId(String value);

	String getGroup();
	void setGroup(String value);

	String getSecurityToken();
	void setSecurityToken(String value);

	EList<Property> getProperties();

	EList<Metric> getMetrics();

	EList<BehaviourParameter> getBehaviourParameters();

	/**
	 * Not a feature the package creates for Task, so it has no stored or serialised form.
	 */
	Property getProperty(String name);
} // Task
