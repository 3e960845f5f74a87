/*
 * Reports how a scenario save ended as one of three statuses, with an optional message. The
 * one-argument constructor leaves message null, so readers must handle a missing message.
 */
package com.zaldarex.server.vie.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class SaveNewScenarioResult implements Result {

    public enum SaveScenarioStatus {
        SUCCESS,
        SCENARIO_ALREADY_EXISTS,
        FAILURE
    }
    
    public SaveScenarioStatus status;
    public String message;
    
    // For GWT Serialization
    SaveNewScenarioResult() { }
    
    public SaveNewScenarioResult(SaveScenarioStatus status) {
        super();
        this.status = status;
    }
    
    public SaveNewScenarioResult(SaveScenarioStatus status, String message) {
        super();
        this.status = status;
        this.message = message;
    }

}
