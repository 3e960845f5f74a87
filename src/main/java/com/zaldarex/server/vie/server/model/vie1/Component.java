/*
 * Model object for a named, typed component whose parent is a dashboard and which holds its
 * operations, and inherits stub links from Stubbable and project links from ProjectEntity.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.common.util.EList;

public interface Component extends Stubbable, ProjectEntity, Comparable<Component>  {

	ComponentType getType();
	void setType(ComponentType value);

	String getName();
	void setName(String value);

	Dashboard getParent();
	void setParent(Dashboard value);

	EList<Operation> getOperations();
} // Component
