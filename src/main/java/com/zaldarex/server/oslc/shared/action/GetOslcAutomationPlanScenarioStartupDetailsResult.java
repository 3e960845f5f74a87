/*
 * Dispatch result carrying the scenario found for an automation plan.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import net.customware.gwt.dispatch.shared.Result;

public class GetOslcAutomationPlanScenarioStartupDetailsResult implements Result {

    public ScenarioReference scenario;

    /**
     * No-argument constructor for GWT-RPC, which builds the object before filling its fields.
     */
    @SuppressWarnings("unused")
    GetOslcAutomationPlanScenarioStartupDetailsResult() {
    }

    public GetOslcAutomationPlanScenarioStartupDetailsResult(ScenarioReference scenario) {
        this.scenario = scenario;
    }
}
