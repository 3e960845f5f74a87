/*
 * Dispatch request asking for the execution before a given one in a results database, answered by
 * GetPreviousExecutionResult.
 */
package com.zaldarex.server.results.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

/**
 * Action for getting previous execution
 */
public class GetPreviousExecutionAction extends BaseAction<GetPreviousExecutionResult> {

    private WireResultsDatabaseDescriptor descriptor;
    /**
     * Boxed Long, so the id can hold null; the no-argument constructor leaves it null.
     */
    private Long executionId;

    GetPreviousExecutionAction() {
    }

    public GetPreviousExecutionAction(WireResultsDatabaseDescriptor descriptor, Long executionId) {
        this.descriptor = descriptor;
        this.executionId = executionId;
    }

    public WireResultsDatabaseDescriptor getDescriptor() {
        return descriptor;
    }

    public Long getExecutionId() {
        return executionId;
    }
}
