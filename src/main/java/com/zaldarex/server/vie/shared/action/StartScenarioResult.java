/*
 * Answers a StartScenarioAction with the agent selection summary. When a result was recorded, it
 * also carries the id of that result.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;

import net.customware.gwt.dispatch.shared.Result;

public class StartScenarioResult implements Result {

    public AgentResultId resultId;
    public AgentSelectionSummary agentSelectionSummary;

    // For GWT Serialization
    StartScenarioResult() {}

    /**
     * Use this when a result was recorded.
     */
    public StartScenarioResult(AgentSelectionSummary agentSelectionSummary, AgentResultId resultId) {
        super();
        this.agentSelectionSummary = agentSelectionSummary;
        this.resultId = resultId;
    }

    /**
     * Leaves resultId null, so callers must check it before using it.
     */
    public StartScenarioResult(AgentSelectionSummary agentSelectionSummary) {
        super();
        this.agentSelectionSummary = agentSelectionSummary;
    }

    /**
     * Calls through agentSelectionSummary, so it must be set. The summary itself returns false
     * when its status is null.
     */
    public boolean isSuccess() {
        return agentSelectionSummary.isSuccess();
    }

    @Override
    public String toString() {
        return "StartScenarioResult [resultId=" + resultId + ", agentSelectionSummary=" + agentSelectionSummary + "]";
    }

}
