package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;

/**
 * Stops what an agent result records: the stub instance of the given name when it has one, else the scenario.
 */
public class StopAgentResultAction extends BaseUserAction<StopAgentResultResult> {

    /**
     * All fields are public and set directly; the only constructor is the package-private one GWT
     * needs.
     */
    public EnvironmentId environmentId;
    /**
     * When this is null, scenarioId names what to stop.
     */
    public StubInstanceId stubInstanceId;
    public String name;
    public ScenarioId scenarioId;

    // For GWT Serialization
    StopAgentResultAction() {}

}
