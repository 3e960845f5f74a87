/*
 * Automation request properties. The single constant maps to the oslc_auto key that links a
 * request to the plan it executes.
 */
package com.zaldarex.server.oslc.shared.datamodel;

public enum AutomationRequestProperties {
    EXECUTES_AUTO_PLAN("oslc_auto:executesAutomationPlan");

    private final String identifier;

    private AutomationRequestProperties(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
