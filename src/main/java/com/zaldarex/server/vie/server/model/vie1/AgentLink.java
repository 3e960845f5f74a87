/*
 * Model object that joins one agent to one dashboard, with a getter and a setter for each side.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.ecore.EObject;

public interface AgentLink extends EObject {
	Agent getAgent();
	void setAgent(Agent agent);
	Dashboard getDashboard();
	void setDashboard(Dashboard dashboard);
} // AgentLink
