package com.zaldarex.server.vie.server.rest.scenarios;

/**
 * How a scenario is started: which running stubs are stopped first (none when unset).
 */
public class ScenarioSettings {

	/**
	 * Null when no option was given.
	 */
	private StopStubsOption stopStubsOption;

	public StopStubsOption getStopStubsOption() {
		return stopStubsOption;
	}

	public void setStopStubsOption(final StopStubsOption stopStubsOption) {
		this.stopStubsOption = stopStubsOption;
	}
}
