package com.zaldarex.server.vie.server.rest.stubs;

/**
 * An attribute (agent tag) that an agent must have to run a stub, in the REST API.
 */
public class AgentAttribute {

    /**
     * Public field, read and written directly, with no accessors.
     */
    public String value;

    public AgentAttribute() {
    }

    public AgentAttribute(String value) {
        this.value = value;
    }
}
