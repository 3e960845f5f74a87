/*
 * Collects the scenarios that a query finds, in the order they are added.
 */
package com.zaldarex.server.vie.server.rest.scenarios;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenarios that a query of rest/scenarios/ finds.
 */
public class Scenarios {

	/**
	 * Starts empty, so addScenario works on a new instance. After setScenarios, adds go into the
	 * list that was passed in, so that list must be non-null and modifiable.
	 */
	private List<Scenario> scenarios = new ArrayList<Scenario>();

	public List<Scenario> getScenarios() {
		return scenarios;
	}

	public void setScenarios(final List<Scenario> scenarios) {
		this.scenarios = scenarios;
	}

	public void addScenario(final Scenario scenario) {
		scenarios.add(scenario);
	}
}
