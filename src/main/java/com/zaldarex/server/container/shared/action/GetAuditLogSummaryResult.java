/*
 * Returns an audit-log entry count together with the possible filter values for each
 * WireAuditLogField. The public constructor starts the filter map empty. putPossibleFilterValues
 * adds one field's list at a time, and setPossibleFilterValues swaps the whole map.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.customware.gwt.dispatch.shared.Result;

public class GetAuditLogSummaryResult implements Result {
    private int logEntryCount;
    private Map<WireAuditLogField, List<String>> possibleFilterValues;
    
    /**
     * Leaves possibleFilterValues null, so the per-field get and put throw NullPointerException
     * until setPossibleFilterValues supplies a map.
     */
    GetAuditLogSummaryResult() {}

    public GetAuditLogSummaryResult(int logEntryCount) {
        // Created before anything else so putPossibleFilterValues works right after construction.
        possibleFilterValues = new HashMap<WireAuditLogField, List<String>>();
        this.logEntryCount = logEntryCount;
    }

    public int getLogEntryCount() {
        return logEntryCount;
    }

    public void setLogEntryCount(int logEntryCount) {
        this.logEntryCount = logEntryCount;
    }
    
    public List<String> getPossibleFilterValues(WireAuditLogField field) {
        // Returns null for a field with no stored list.
        return possibleFilterValues.get(field);
    }

    public void putPossibleFilterValues(WireAuditLogField field,
            List<String> allPossibleFilterValues) {
        // Putting the same field again replaces its earlier list.
        possibleFilterValues.put(field, allPossibleFilterValues);
    }

    public Map<WireAuditLogField, List<String>> getPossibleFilterValues() {
        // Returns the live map rather than a copy.
        return possibleFilterValues;
    }

    public void setPossibleFilterValues(Map<WireAuditLogField, List<String>> possibleFilterValues) {
        this.possibleFilterValues = possibleFilterValues;
    }
}
