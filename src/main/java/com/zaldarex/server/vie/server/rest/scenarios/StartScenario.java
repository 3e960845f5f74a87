package com.zaldarex.server.vie.server.rest.scenarios;

/**
 * The body of a request that starts a scenario.
 */
public class StartScenario {

	/**
	 * Null when the body gives no settings.
	 */
	private ScenarioSettings settings;

	public ScenarioSettings getSettings() {
		return settings;
	}

	public void setSettings(final ScenarioSettings settings) {
		this.settings = settings;
	}
}
