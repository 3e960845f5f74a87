/*
 * Automation result properties. The single constant maps to the oslc_auto key that links a result
 * to the plan it reports on.
 */
package com.zaldarex.server.oslc.shared.datamodel;

public enum AutomationResultProperties {
    REPORTS_ON_AUTO_PLAN("oslc_auto:reportsOnAutomationPlan");

    private final String identifier;

    private AutomationResultProperties(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
