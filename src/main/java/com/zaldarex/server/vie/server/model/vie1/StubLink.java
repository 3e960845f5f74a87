/*
 * Model object joining one stub definition to one stubbable element, such as a component or an
 * operation.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.ecore.EObject;

public interface StubLink extends EObject  {
	StubDefinition getStubDefinition();
	void setStubDefinition(StubDefinition value);
	
	Stubbable getStubbable();
	void setStubbable(Stubbable value);
} // StubLink
