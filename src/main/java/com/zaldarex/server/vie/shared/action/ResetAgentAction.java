/*
 * Wraps one WireAgentInstance to be reset, readable only through its getter; the generic parameter
 * ties the action to ResetAgentResult, whose boolean reports the outcome.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;

public class ResetAgentAction extends BaseUserAction<ResetAgentResult> {
    private WireAgentInstance agentInstance;
    
    // For GWT Serialization
    ResetAgentAction() {}
    
    public ResetAgentAction(WireAgentInstance agentInstance) {
        this.agentInstance = agentInstance;
    }
    
    public WireAgentInstance getAgentInstance() {
        return agentInstance;
    }
}
