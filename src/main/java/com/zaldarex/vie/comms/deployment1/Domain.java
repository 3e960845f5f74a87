/*
 * Model type that contains an unbounded list of Environment objects, its only feature.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Domain extends EObject {
	EList<Environment> getEnvironments();
} // Domain
