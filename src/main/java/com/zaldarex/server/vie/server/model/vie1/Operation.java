/*
 * Model object for a named, typed operation whose parent is a component, with stub links and
 * project links inherited from its parent interfaces.
 */
package com.zaldarex.server.vie.server.model.vie1;

public interface Operation extends Stubbable, ProjectEntity, Comparable<Operation> {

	OperationType getType();
	void setType(OperationType value);

	String getName();
	void setName(String value);

	Component getParent();
	void setParent(Component value);

} // Operation
