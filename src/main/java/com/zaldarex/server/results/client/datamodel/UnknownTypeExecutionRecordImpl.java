/*
 * Fallback execution record for types with no specific record class. It passes itself to the
 * general record visitor, so that visitor's unknown-type overload handles it.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IExecutionRecordsView;

public class UnknownTypeExecutionRecordImpl extends AbstractExecutionRecord
        implements IExecutionRecordsView.UnknownTypeExecutionRecord {

    @Override
    public void accept(IExecutionRecordsView.ExecutionRecordVisitor visitor) {
        visitor.visit(this);

    }

}
