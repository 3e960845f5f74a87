/*
 * Dispatch request for the reports of one execution in a results database, answered by
 * ListReportsResult with a list of string pairs. Besides the database and the primitive execution
 * id, it carries the record's WireExecutionRecordType. That type is the same enum used to classify
 * nodes in an execution record tree. All three values are fixed at construction and only read back
 * through getters.
 */
package com.zaldarex.server.results.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.results.shared.datamodel.WireExecutionRecord;

/**
 * Action for listing reports
 */
public class ListReportsAction extends BaseAction<ListReportsResult> {

    private WireResultsDatabaseDescriptor database;
    private long executionId;
    private WireExecutionRecord.WireExecutionRecordType type;

    public ListReportsAction(WireResultsDatabaseDescriptor database,
            long executionId,
            WireExecutionRecord.WireExecutionRecordType type) {
        this.database = database;
        this.executionId = executionId;
        this.type = type;
    }

    //needed by GWT serialization
    ListReportsAction() {
    }

    public WireResultsDatabaseDescriptor getDatabase() {
        return database;
    }

    public long getExecutionId() {
        return executionId;
    }

    public WireExecutionRecord.WireExecutionRecordType getType() {
        return type;
    }
}
