/*
 * Reports a reset outcome as one boolean, fixed at construction and readable only through isOk.
 */
package com.zaldarex.server.vie.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class ResetAgentResult implements Result {
    private boolean ok;
    
    // For GWT Serialization
    ResetAgentResult() {}
    
    public ResetAgentResult(boolean ok) {
        this.ok = ok;
    }
    
    public boolean isOk() {
        return ok;
    }
}
