/*
 * Dispatch request asking for the execution after a given one in a results database, answered by
 * GetNextExecutionResult.
 */
package com.zaldarex.server.results.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

/**
 * Action for getting next execution
 */
public class GetNextExecutionAction extends BaseAction<GetNextExecutionResult> {

    private WireResultsDatabaseDescriptor descriptor;
    /**
     * Boxed Long, unlike the primitive ids in other actions, so it can hold null.
     */
    private Long executionId;

    GetNextExecutionAction() {
    }

    public GetNextExecutionAction(WireResultsDatabaseDescriptor descriptor,
            Long executionId) {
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
