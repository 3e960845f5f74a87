/*
 * Returns a list of WireResultsDatabaseDescriptor objects as a dispatch Result.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetDatabaseDescriptorsResult implements Result {
    private List<WireResultsDatabaseDescriptor> databaseDescriptors;

    /**
     * Leaves the list null, so the getter returns null.
     */
    GetDatabaseDescriptorsResult() {}

    public GetDatabaseDescriptorsResult(List<WireResultsDatabaseDescriptor> databaseDescriptor) {
        // Keeps the caller's list reference, so later changes by the caller are visible through
        // the getter.
        databaseDescriptors = databaseDescriptor;
    }

    public List<WireResultsDatabaseDescriptor> getResultsDatabaseDescriptors() {
        return databaseDescriptors;
    }
}
