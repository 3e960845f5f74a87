package com.zaldarex.server.vie.shared.datamodel;

/**
 * The connection health an agent instance reports to the client.
 */
public enum WireAgentInstanceStatus {
    OK, WARNING, DISCONNECTED
}
