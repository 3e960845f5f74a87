/*
 * Asks for stubs to be stopped across a domain and environment, optionally narrowed to one
 * WireComponent or one WireOperation. The two-argument constructor sets neither narrowing field
 * and each three-argument constructor sets exactly one, so at most one of getWireComponent and
 * getWireOperation is non-null; a handler tells the scope apart by testing them.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;

public class StopAllStubsAction extends BaseUserAction<StopAllStubsResult> {
  
    private WireComponent wireComponent;
    private DomainDetails domain;
    private EnvironmentDetails environment;
    private WireOperation wireOperation;
    
    // For GWT Serialization
  StopAllStubsAction() {}

    /**
     * Passing a null component or operation to the other constructors yields the same field state
     * as this one.
     */
    public StopAllStubsAction(DomainDetails domain, EnvironmentDetails environment) {
        super();
        this.domain = domain;
        this.environment = environment;
    } 
    
    public StopAllStubsAction(DomainDetails domain, EnvironmentDetails environment,
            WireComponent wireComponent) {
    super();
        this.domain = domain;
        this.environment = environment;
        this.wireComponent = wireComponent;
    }
    
    public StopAllStubsAction(DomainDetails domain, EnvironmentDetails environment, WireOperation wireOperation) {
        super();
        this.domain = domain;
        this.environment = environment;
        this.wireOperation = wireOperation;
    }

    public WireComponent getWireComponent() {
        return wireComponent;
    }
    
    public DomainDetails getDomain() {
        return domain;
    }

    public EnvironmentDetails getEnvironment() {
        return environment;
    }

    public WireOperation getWireOperation() {
        return wireOperation;
    }
    
}
