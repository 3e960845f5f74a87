/*
 * Returns the lock details for the environment and copies that details object's environment field
 * into its own, so both fields refer to the same EnvironmentDetails.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;

import net.customware.gwt.dispatch.shared.Result;

public class UnlockEnvironmentResult implements Result {
    public EnvironmentDetails environment;
    public EnvironmentLockDetails requestReference;
    
    // For GWT Serialization
    UnlockEnvironmentResult() { }
    
    public UnlockEnvironmentResult(EnvironmentLockDetails environmentUnlockRequestReference) {
        super();
        this.requestReference = environmentUnlockRequestReference;
        // A null argument throws NullPointerException here, since the environment is read from it.
        this.environment = environmentUnlockRequestReference.environment;
    }
}
