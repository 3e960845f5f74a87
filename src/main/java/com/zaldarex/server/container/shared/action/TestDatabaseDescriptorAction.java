/*
 * Asks for a WireResultsDatabaseDescriptor to be tested, with the outcome returned in a
 * TestDatabaseDescriptorResult.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

public class TestDatabaseDescriptorAction extends BaseAction<TestDatabaseDescriptorResult> {
    private WireResultsDatabaseDescriptor databaseDescriptor;

    /**
     * Leaves the descriptor null, so the getter returns null.
     */
    TestDatabaseDescriptorAction() {}

    public TestDatabaseDescriptorAction(WireResultsDatabaseDescriptor databaseDescriptor) {
        this.databaseDescriptor = databaseDescriptor;
    }
    
    public WireResultsDatabaseDescriptor getResultsDatabaseDescriptor() {
        return databaseDescriptor;
    }
}
