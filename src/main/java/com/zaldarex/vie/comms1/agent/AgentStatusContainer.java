/*
 * Wraps a list of agent statuses, which it contains, in one object.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface AgentStatusContainer extends EObject {
	EList<AgentStatus> getAgentStatuses();
} // AgentStatusContainer
