package com.zaldarex.server.container.client.datamodel;

/**
 * An environment of a {@link Domain}, as the administration screens list it.
 */
public class Environment {

    /**
     * Fixed at construction; there is no setter.
     */
    private final String name;

    public Environment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
