/*
 * Asks for a response time to be applied to one stub within a domain and environment. The target
 * is either a WireStubInstance or a WireDatabaseStubInstance: each constructor fills one of those
 * and leaves the other null, while both set the domain, environment and ResponseTimeDetails.
 * Handlers pick the target by testing which getter is non-null.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;

public class SetResponseTimeAction extends BaseUserAction<SetResponseTimeResult> {
    private WireStubInstance wireStub;
    private ResponseTimeDetails responseTime;
    private WireDatabaseStubInstance wireDbStub;
    private DomainDetails domain;
    private EnvironmentDetails environment;
    
    // For GWT Serialization
    SetResponseTimeAction() {
    }
    
    public SetResponseTimeAction(DomainDetails domain, EnvironmentDetails environment,
      WireStubInstance wireStub, ResponseTimeDetails responseTime) {
        super();
        this.domain = domain;
        this.environment = environment;
        this.wireStub = wireStub;
        this.responseTime = responseTime;
    }

    /**
     * The database stub arrives as a parameter named stub but is stored in wireDbStub, so
     * getWireStub returns null for actions built here.
     */
    public SetResponseTimeAction(DomainDetails domain, EnvironmentDetails environment,
            WireDatabaseStubInstance stub, ResponseTimeDetails responseTime) {
          super();
          this.domain = domain;
          this.environment = environment;
          this.wireDbStub = stub;
          this.responseTime = responseTime;
    }

    public DomainDetails getDomain() {
        return domain;
    }
    
    public EnvironmentDetails getEnvironment() {
        return environment;
    }

    public WireStubInstance getWireStub() {
        return wireStub;
    }

    public ResponseTimeDetails getResponseTime() {
        return responseTime;
    }

    public WireDatabaseStubInstance getWireDbStub() {
        return wireDbStub;
    }
    
}
