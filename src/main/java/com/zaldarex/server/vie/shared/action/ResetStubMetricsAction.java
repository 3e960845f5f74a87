/*
 * Names the stub instance whose metrics are to be reset, by its StubInstanceId, together with the
 * domain and environment it belongs to. All three are set once through the constructor and only
 * read back through getters; the paired result type has no fields.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;

public class ResetStubMetricsAction extends BaseUserAction<ResetStubMetricsResult> {
    private StubInstanceId stubInstanceUUID;
    private DomainDetails domain;
    private EnvironmentDetails environment;
    
    // For GWT Serialization
    ResetStubMetricsAction() {}
    
    /**
     * Arguments are stored as given, with no null checks.
     */
    public ResetStubMetricsAction(DomainDetails domain, EnvironmentDetails environment, StubInstanceId stubInstanceUUID) {
        super();
        this.domain = domain;
        this.environment = environment;
        this.stubInstanceUUID = stubInstanceUUID;
    }
    
    public StubInstanceId getStubInstanceUUID() {
        return stubInstanceUUID;
    }
    
    public DomainDetails getDomain() {
        return domain;
    }

    public EnvironmentDetails getEnvironment() {
        return environment;
    }
    
}
