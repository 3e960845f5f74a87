/*
 * Returns a list of domains and, for each DomainDetails key, its list of EnvironmentDetails as a
 * dispatch Result.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

import java.util.List;
import java.util.Map;

import net.customware.gwt.dispatch.shared.Result;

public class GetDomainsAndEnvironmentsResult implements Result {
    private List<DomainDetails> domains;
    /**
     * Lookups by domain go through the DomainDetails equals and hashCode methods.
     */
    private Map<DomainDetails, List<EnvironmentDetails>> environments;

    /**
     * Leaves both fields null, so both getters return null.
     */
    GetDomainsAndEnvironmentsResult() {}

    public GetDomainsAndEnvironmentsResult( List<DomainDetails> domains,
            Map<DomainDetails, List<EnvironmentDetails>> environments) {
        // Both references are kept as passed, with no copy and no check that each domain in the
        // list has an entry in the map.
        this.domains = domains;
        this.environments = environments;
    }

    public List<DomainDetails> getDomains() {
        return domains;
    }
    
    public Map<DomainDetails, List<EnvironmentDetails>> getEnvironments() {
        return environments;
    }
}
