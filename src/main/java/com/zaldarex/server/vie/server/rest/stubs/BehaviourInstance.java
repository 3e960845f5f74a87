package com.zaldarex.server.vie.server.rest.stubs;

import com.zaldarex.server.container.shared.utils.CollectionUtils;

import java.util.HashSet;
import java.util.List;

/**
 * One behaviour of a stub configuration in the REST API: the behaviour's name and its parameter values.
 */
public class BehaviourInstance {

    public String name;
    public List<Parameter> parameters;

    public BehaviourInstance() {
    }

    public BehaviourInstance(String name, List<Parameter> parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    /* Parameters are compared ignoring their order, as Configuration compares its behaviours. */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // Hashing a set makes the hash independent of order, as equalsIgnoringOrder needs.
        // Duplicate parameters collapse, which only makes more hashes collide.
        result = prime * result + ((parameters == null) ? 0 : new HashSet<Parameter>(parameters).hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // getClass rather than instanceof, so a subclass never equals a BehaviourInstance.
        if (obj == null || getClass() != obj.getClass())
            return false;
        BehaviourInstance other = (BehaviourInstance) obj;
        return (name == null ? other.name == null : name.equals(other.name))
                && CollectionUtils.equalsIgnoringOrder(parameters, other.parameters);
    }

    @Override
    public String toString() {
        return "BehaviourInstance [name=" + name + ", parameters=" + parameters + "]";
    }
}
