package com.zaldarex.server.vie.server.rest.scenarios;

/**
 * Chooses which running stubs a scenario stops.
 */
public enum StopStubsOption {


    /**
     * All stubs should be stopped.
     */
    ALL,


    /**
     * Stubs that match the operations in the scenario should be stopped.
     */
    OPERATIONS
}
