/*
 * Reply to GetPreviousExecutionAction holding the id of the preceding execution as a boxed Long,
 * which may be null.
 */
package com.zaldarex.server.results.shared.action;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Result for getting the previous execution
 */
public class GetPreviousExecutionResult implements Result {

    private Long executionId;

    public GetPreviousExecutionResult(Long executionId) {
        this.executionId = executionId;
    }

    //GWT serialization
    GetPreviousExecutionResult() {
    }

    public Long getExecutionId() {
        return executionId;
    }
}
