/*
 * A GWT-serializable description of a project: its id, name, version, environments and stub
 * definitions. The lists are stored and returned as the same references, with no copying in this
 * code. Without equals or hashCode, two instances compare equal only when they are the same
 * object.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

import java.util.List;

/**
 * Data structure representing a project.
 */
public class WireProject implements IsSerializable {

    private String id;
    private String name;
    private String version;
    private List<EnvironmentDetails> environments;
    private List<WireStubDefinition> stubs;

    /**
     * The lists are kept as passed, so later changes by the caller show through the getters.
     */
    public WireProject(String id, String name, String version, List<EnvironmentDetails> environments, List<WireStubDefinition> stubs) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.environments = environments;
        this.stubs = stubs;
    }

    // for GWT serialization
    WireProject() {
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public List<EnvironmentDetails> getEnvironments() {
        return environments;
    }

    public List<WireStubDefinition> getStubs() {
        return stubs;
    }

    public String getId() {
        return id;
    }

}
