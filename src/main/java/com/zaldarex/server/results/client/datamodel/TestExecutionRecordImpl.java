/*
 * A test-run execution record. It adds a status string to the shared counts and times and, not
 * being a container, holds no children.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IExecutionRecordsView;

public class TestExecutionRecordImpl extends AbstractExecutionRecord
        implements IExecutionRecordsView.TestExecutionRecord {

    private String status;

    @Override
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void accept(IExecutionRecordsView.ExecutionRecordVisitor visitor) {
        // Calls the visitor overload chosen for this class.
        visitor.visit(this);
    }

}
