package com.zaldarex.server.container.shared.datamodel;

/**
 * Marks the value that identifies an object of type T, such as a map key standing for it.
 */
public interface LogicalIdentifier<T> {
}
