/*
 * Holds a name and value pair for a behaviour's parameter. Equality and hashing use both fields
 * and treat null as a value.
 */
package com.zaldarex.server.vie.server.rest.stubs;

/**
 * A named parameter value of a behaviour in a stub configuration of the REST API.
 */
public class Parameter {

    public String name;
    public String value;

    public Parameter() {
    }

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Example with both fields null: result goes 1, then 31*1+0=31, then 31*31+0=961. Equal
     * parameters get equal hashes, which lets BehaviourInstance put them in a HashSet.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Parameter other = (Parameter) obj;
        // Two nulls match each other, but a null never matches a set value.
        return (name == null ? other.name == null : name.equals(other.name))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public String toString() {
        return "Parameter [name=" + name + ", value=" + value + "]";
    }
}
