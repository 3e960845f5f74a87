package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;

import net.customware.gwt.dispatch.shared.Result;

/**
 * success is true only for a newly created request. When it is false, existingRequest holds the
 * pending request instead. The no-argument constructor leaves success false and existingRequest
 * null.
 */
public class RequestEnvironmentUnlockResult implements Result {
    public EnvironmentDetails environment;
    public EnvironmentUnlockRequest existingRequest;
    public boolean success;
    
    // For GWT Serialization
    RequestEnvironmentUnlockResult() { }
    
    // This result is for when the user just created a new request.
    public RequestEnvironmentUnlockResult(EnvironmentDetails environment) {
        super();
        this.environment = environment;
        this.success = true;
    }
    
    // This result is for when there is already a pending request for the environment unlock.
    public RequestEnvironmentUnlockResult(EnvironmentDetails environment, EnvironmentUnlockRequest existingRequest) {
        super();
        this.environment = environment;
        this.existingRequest = existingRequest;
        this.success = false;
    }
}
