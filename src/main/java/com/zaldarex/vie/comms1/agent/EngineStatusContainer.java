/*
 * Wraps a list of engine instance statuses, which it contains, in one object.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface EngineStatusContainer extends EObject {
	EList<EngineInstanceStatus> getEngineStatuses();
} // EngineStatusContainer
