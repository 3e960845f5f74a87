/*
 * Asks for one stub in a domain and environment to be stopped, targeting either a WireStubInstance
 * or a WireDatabaseStubInstance. Each constructor sets the domain and environment plus exactly one
 * stub field, leaving the other null, so whoever handles it tests getWireStub and getWireDbStub
 * for the one that is set. The paired StopStubResult carries no data.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;

public class StopStubAction extends BaseUserAction<StopStubResult> {
    private WireStubInstance wireStub;
    /**
     * Null whenever the action targets a plain stub.
     */
    private WireDatabaseStubInstance wireDbStub;
    private DomainDetails domain;
    private EnvironmentDetails environment;
    
    // For GWT Serialization
    StopStubAction() {}
    
    public StopStubAction(DomainDetails domain, EnvironmentDetails environment, WireStubInstance wireStub) {
        super();
        this.domain = domain;
        this.environment = environment;
        this.wireStub = wireStub;
    }
    
    public StopStubAction(DomainDetails domain, EnvironmentDetails environment, WireDatabaseStubInstance wireDbStub) {
        super();
        this.domain = domain;
        this.environment = environment;
        this.wireDbStub = wireDbStub;
    }
    
    public WireStubInstance getWireStub() {
        return wireStub;
    }
    
    public WireDatabaseStubInstance getWireDbStub() {
        return wireDbStub;
    }
    
    public DomainDetails getDomain() {
        return domain;
    }

    public EnvironmentDetails getEnvironment() {
        return environment;
    }
}
