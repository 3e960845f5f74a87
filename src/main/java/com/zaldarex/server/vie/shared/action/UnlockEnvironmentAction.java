/*
 * Names an environment and its domain to be unlocked, both as public fields set by the
 * constructor; unlike RequestEnvironmentUnlockAction it carries no reason. The reply is an
 * UnlockEnvironmentResult.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

public class UnlockEnvironmentAction extends BaseAction<UnlockEnvironmentResult> {
    public DomainDetails domain;
    public EnvironmentDetails environment;
    
    // For GWT Serialization
    UnlockEnvironmentAction() {}
    
    public UnlockEnvironmentAction(DomainDetails domain, EnvironmentDetails environment) {
        super();
        this.domain = domain;
        this.environment = environment;
    } 
}
