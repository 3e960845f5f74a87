/*
 * Reports a database test outcome in which success is derived from whether an error message
 * exists.
 */
package com.zaldarex.server.container.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class TestDatabaseDescriptorResult implements Result {
    /**
     * Stays true after the no-argument constructor, which sets no error message.
     */
    private boolean success = true;
    private String errorMessage;

    public TestDatabaseDescriptorResult() {}

    public TestDatabaseDescriptorResult(String errorMessage) {
        // A null message gives success true, and any non-null message gives false.
        success = errorMessage == null;
        this.errorMessage = errorMessage;
    }
    
    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
