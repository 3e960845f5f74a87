/*
 * Reply to GetNextExecutionAction holding the id of the following execution as a boxed Long, which
 * may be null.
 */
package com.zaldarex.server.results.shared.action;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Result for getting the next execution
 */
public class GetNextExecutionResult implements Result {

    private Long executionId;

    public GetNextExecutionResult(Long executionId) {
        this.executionId = executionId;
    }

    //GWT serialization
    GetNextExecutionResult() {
    }

    public Long getExecutionId() {
        return executionId;
    }
}
