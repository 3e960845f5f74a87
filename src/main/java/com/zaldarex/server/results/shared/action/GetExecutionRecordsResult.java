/*
 * Reply to GetExecutionRecordsAction carrying only the root of an execution record tree. The rest
 * of the tree is reached through that root's children list, so callers walk it from here.
 */
package com.zaldarex.server.results.shared.action;

import com.zaldarex.server.results.shared.datamodel.WireExecutionRecord;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Result for getting execution records
 */
public class GetExecutionRecordsResult implements Result {

    private WireExecutionRecord rootExecutionRecord;

    public GetExecutionRecordsResult(WireExecutionRecord rootExecutionRecord) {
        this.rootExecutionRecord = rootExecutionRecord;
    }

    //needed by GWT serialization
    GetExecutionRecordsResult() {
    }

    public WireExecutionRecord getRootExecutionRecord() {
        return rootExecutionRecord;
    }
}
