/*
 * Dispatch action whose id names the stub automation plan to look up; the generic parameter fixes
 * its result class.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanId;

public class GetOslcAutomationPlanStubStartupDetailsAction extends BaseUserAction<GetOslcAutomationPlanStubStartupDetailsResult> {

    public OslcAutomationPlanId id;

    public GetOslcAutomationPlanStubStartupDetailsAction() {
    }
}
