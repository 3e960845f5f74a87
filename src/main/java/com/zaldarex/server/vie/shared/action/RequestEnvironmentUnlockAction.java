/*
 * Carries a request to unlock an environment: the domain, the environment and a free-text reason,
 * held in public fields that the constructor fills exactly as given. Its generic type names
 * RequestEnvironmentUnlockResult as the reply.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

public class RequestEnvironmentUnlockAction extends BaseAction<RequestEnvironmentUnlockResult> {
    public DomainDetails domain;
    public EnvironmentDetails environment;
    public String unlockReason;
    // For GWT Serialization
    RequestEnvironmentUnlockAction() {}
    
    public RequestEnvironmentUnlockAction(DomainDetails domain, EnvironmentDetails environment,
            String unlockReason) {
        super();
        this.domain = domain;
        this.environment = environment;
        this.unlockReason = unlockReason;
    } 
}
