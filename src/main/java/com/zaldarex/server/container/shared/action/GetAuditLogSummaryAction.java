/*
 * Requests an audit-log summary over a time range, starting with no selected filter values.
 */
package com.zaldarex.server.container.shared.action;

import java.util.HashMap;

public class GetAuditLogSummaryAction extends BaseAuditLogQueryAction<GetAuditLogSummaryResult> {

    public GetAuditLogSummaryAction() {
        // Same as passing fromTime 0, with endTimestamp left unset by this class.
        this(0);
    }
    
    public GetAuditLogSummaryAction(long fromTime) {
        selectedFilterValues = new HashMap<>();
        this.startTimestamp = fromTime;
    }

    public GetAuditLogSummaryAction(long startTimestamp, long endTimestamp) {
        // Chains to the one-argument constructor and then sets endTimestamp.
        this(startTimestamp);
        this.endTimestamp = endTimestamp;
    }
}
