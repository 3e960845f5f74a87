/*
 * Result carrying the scenario references found for an environment. The list is stored as given,
 * and equality falls back to object identity.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.oslc.shared.datamodel.OslcScenarioReference;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetOslcScenariosResult implements Result {

    public List<OslcScenarioReference> scenarioReferences;

    @SuppressWarnings("unused")
    GetOslcScenariosResult() {
    }

    public GetOslcScenariosResult(List<OslcScenarioReference> scenarioReferences) {
        this.scenarioReferences = scenarioReferences;
    }
}
