/*
 * User action asking for the scenario startup details of one OSLC automation plan, named by
 * automationPlanId. Equality and hashing depend only on that id, so two actions for the same plan
 * are equal and hash alike, and so are two actions with a null id.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanId;

public class GetOslcAutomationPlanScenarioStartupDetailsAction extends BaseUserAction<GetOslcAutomationPlanScenarioStartupDetailsResult> {

    public OslcAutomationPlanId automationPlanId;

    /**
     * No-argument form for GWT serialization; automationPlanId stays null.
     */
    @SuppressWarnings("unused")
    GetOslcAutomationPlanScenarioStartupDetailsAction() {
    }

    public GetOslcAutomationPlanScenarioStartupDetailsAction(OslcAutomationPlanId automationPlanId) {
        this.automationPlanId = automationPlanId;
    }

    /**
     * Gives 31 plus the id's hash, or exactly 31 when the id is null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((automationPlanId == null) ? 0 : automationPlanId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GetOslcAutomationPlanScenarioStartupDetailsAction other = (GetOslcAutomationPlanScenarioStartupDetailsAction) obj;
        if (automationPlanId == null) {
            if (other.automationPlanId != null)
                return false;
        } else if (!automationPlanId.equals(other.automationPlanId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "GetOslcAutomationPlanScenarioStartupDetailsAction [automationPlanId=" + automationPlanId + "]";
    }
}
