/*
 * Model object for a named scenario with a long id, an owner and a dashboard. It holds stub
 * configurations and stub instances, and it carries a ScenarioStatus alongside a separate
 * isRunning query.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Scenario extends EObject {
	long getId();
	void setId(long value);
	
	Dashboard getDashboard();
	void setDashboard(Dashboard value);
	
	String getName();
	void setName(String value);
	
	String getOwner();
	void setOwner(String value);
	
	EList<StubConfiguration> getStubConfigurations();
	EList<StubInstance> getStubInstances();
	
	ScenarioStatus getStatus();
	void setStatus(ScenarioStatus value);
	
	boolean isRunning();
} // Scenario
