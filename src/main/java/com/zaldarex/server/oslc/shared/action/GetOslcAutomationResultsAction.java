/*
 * Action asking for the automation results of one OSLC automation plan, answered with
 * GetOslcAutomationResultsResult. It extends BaseAction, not BaseUserAction, and does not override
 * equals or hashCode.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanId;

public class GetOslcAutomationResultsAction extends BaseAction<GetOslcAutomationResultsResult> {

    public OslcAutomationPlanId automationPlanId;

    @SuppressWarnings("unused")
    GetOslcAutomationResultsAction() {
    }

    public GetOslcAutomationResultsAction(OslcAutomationPlanId automationPlanId) {
        this.automationPlanId = automationPlanId;
    }
}
