/*
 * Dispatch request naming a results database and one execution instance id, answered by
 * GetExecutionRecordsResult. Its state is fixed at construction and only read through getters. The
 * package-private no-argument constructor leaves the descriptor null and the id zero until the
 * fields are filled in.
 */
package com.zaldarex.server.results.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

/**
 * Action for getting execution records
 */
public class GetExecutionRecordsAction extends BaseAction<GetExecutionRecordsResult> {

    private WireResultsDatabaseDescriptor descriptor;
    private long executionInstanceId;

    public GetExecutionRecordsAction(WireResultsDatabaseDescriptor descriptor,
            long executionInstanceId) {
        this.descriptor = descriptor;
        this.executionInstanceId = executionInstanceId;
    }

    //needed by GWT serialization
    GetExecutionRecordsAction() {
    }

    public WireResultsDatabaseDescriptor getDescriptor() {
        return descriptor;
    }

    public long getExecutionInstanceId() {
        return executionInstanceId;
    }
}
