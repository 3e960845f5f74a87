/*
 * Abstract featureless supertype of the commands an Instruction contains.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.ecore.EObject;

public interface Command extends EObject {
} // Command
