/*
 * Suite execution record that inherits the shared container-record behaviour and passes itself to
 * the container visitor, so overload resolution uses its suite-record type.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IExecutionRecordsView;

public class SuiteExecutionRecordImpl extends AbstractContainerExecutionRecord
        implements IExecutionRecordsView.SuiteExecutionRecord {

    @Override
    public void accept(IExecutionRecordsView.ContainerExecutionRecordVisitor visitor) {
        visitor.visit(this);

    }

}
