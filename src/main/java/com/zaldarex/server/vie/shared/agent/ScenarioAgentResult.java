package com.zaldarex.server.vie.shared.agent;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;

import java.util.List;

/**
 * The result of a scenario run: the results of the stubs it started.
 */
public class ScenarioAgentResult implements IsSerializable {

	/**
	 * One entry per stub the scenario started. The list is stored as passed, not copied.
	 */
	public List<AgentResult> stubResults;
	public ScenarioId scenarioId;

	ScenarioAgentResult() {
		// for GWT
	}

	public ScenarioAgentResult(final List<AgentResult> stubResults, final ScenarioId scenarioId) {
		this.stubResults = stubResults;
		this.scenarioId = scenarioId;
	}

}
