/*
 * Scenario reference plus the URI of its automation plan; every other field is passed unchanged to
 * the superclass constructor.
 */
package com.zaldarex.server.oslc.shared.datamodel;

import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.ScenarioStatus;

/**
 * A scenario with the URI of its automation plan.
 */
public class OslcScenarioReference extends ScenarioReference {

    public String uri;

    /**
     * No-argument constructor for GWT-RPC deserialization.
     */
    @SuppressWarnings("unused")
    OslcScenarioReference() {
    }

    public OslcScenarioReference(long id, String name, String owner, EnvironmentReference environmentReference,
            ScenarioStatus status, String uri) {
        super(id, name, owner, environmentReference, status);
        this.uri = uri;
    }
}
