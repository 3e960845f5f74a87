/*
 * Base type for model objects that stub definitions can be attached to through a list of stub
 * links.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Stubbable extends EObject {
	EList<StubLink> getStubLinks();
} // Stubbable
