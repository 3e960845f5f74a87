/*
 * Stub definition reference plus the URI of its automation plan; every other field is passed
 * unchanged to the superclass constructor.
 */
package com.zaldarex.server.oslc.shared.datamodel;

import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionReference;

/**
 * A stub definition with the URI of its automation plan.
 */
public class OslcStubDefinitionReference extends StubDefinitionReference {

    public String uri;

    /**
     * No-argument constructor for GWT-RPC deserialization.
     */
    @SuppressWarnings("unused")
    OslcStubDefinitionReference() {
    }

    public OslcStubDefinitionReference(EnvironmentReference environmentReference, String uniqueProjectIdentifier,
            String id, String name, String version, String uri) {
        super(environmentReference, uniqueProjectIdentifier, id, name, version);
        this.uri = uri;
    }
}
