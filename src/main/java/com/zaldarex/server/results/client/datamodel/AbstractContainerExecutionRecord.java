/*
 * Base for execution records that hold other records. Children are kept in the order addChild is
 * called, and the view gets that same list. accept is final, so no subclass can change which
 * visitor overload a container reaches.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IExecutionRecordsView;

import java.util.ArrayList;
import java.util.List;

/**
 * An execution record with the records run inside it: a suite, scenario or test cycle
 */
public abstract class AbstractContainerExecutionRecord extends AbstractExecutionRecord
        implements IExecutionRecordsView.ContainerExecutionRecord {

    private final List<IExecutionRecordsView.ExecutionRecord> children = new ArrayList<IExecutionRecordsView.ExecutionRecord>();

    public void addChild(IExecutionRecordsView.ExecutionRecord child) {
        children.add(child);
    }

    @Override
    public List<IExecutionRecordsView.ExecutionRecord> getChildren() {
        // Returns the live list rather than a copy, so a caller's changes to it also change this
        // record.
        return children;
    }

    @Override
    public final void accept(IExecutionRecordsView.ExecutionRecordVisitor visitor) {
        visitor.visit(this);
    }

}
