/*
 * Holds an ordered list of commands and owns each one it contains.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Instruction extends EObject {
	EList<Command> getCommands();
} // Instruction
