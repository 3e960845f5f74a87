package com.zaldarex.server.vie.server.rest.stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a stub's instances in the REST API; also the answer to a start request that asked
 * for an explicit number of agents.
 */
public class Instances extends InstanceOrInstances {

    /**
     * Starts empty, so a stub with no instances gives an empty list, not null.
     */
    private List<Instance> instances = new ArrayList<Instance>();

    public Instances() {
    }

    public void addInstance(Instance instance) {
        this.instances.add(instance);
    }

    public List<Instance> getInstances() {
        return instances;
    }
}
