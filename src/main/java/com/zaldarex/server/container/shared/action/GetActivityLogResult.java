/*
 * Carries activity-log rows back to the caller as a dispatch Result. Each row is a map from
 * property name to string value, and logEntryCount is stored apart from the list, so it need not
 * equal log.size(). The public constructor starts the filter-value map empty. Callers then fill it
 * one WireActivityLogField at a time with putPossibleFilterValues, or replace it whole with
 * setPossibleFilterValues.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireActivityLogField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.customware.gwt.dispatch.shared.Result;

public class GetActivityLogResult implements Result {
    private List<Map<String, String>> log;
    private int logEntryCount;
    private Set<String> contextProperties;
    private Map<WireActivityLogField, List<String>> possibleFilterValues;
    
    /**
     * Leaves every field null, including possibleFilterValues, so the per-field get and put throw
     * NullPointerException until setPossibleFilterValues supplies a map.
     */
    GetActivityLogResult() {}

    public GetActivityLogResult(int logEntryCount, List<Map<String, String>> log,
            Set<String> contextProperties) {
        this.logEntryCount = logEntryCount;
        this.log = log;
        this.contextProperties = contextProperties;
        // Created here so putPossibleFilterValues can be called straight after construction.
        possibleFilterValues = new HashMap<WireActivityLogField, List<String>>(); 
    }

    public List<Map<String, String>> getLog() {
        return log;
    }

    public void setLog(List<Map<String, String>> log) {
        this.log = log;
    }

    public int getLogEntryCount() {
        return logEntryCount;
    }

    public void setLogEntryCount(int logEntryCount) {
        this.logEntryCount = logEntryCount;
    }

    public Set<String> getContextProperties() {
        return contextProperties;
    }
    
    public List<String> getPossibleFilterValues(WireActivityLogField field) {
        // Returns null for a field that was never put.
        return possibleFilterValues.get(field);
    }

    public void putPossibleFilterValues(WireActivityLogField field,
            List<String> allPossibleFilterValues) {
        // A second put for the same field replaces the earlier list.
        possibleFilterValues.put(field, allPossibleFilterValues);
    }

    public Map<WireActivityLogField, List<String>> getPossibleFilterValues() {
        // Returns the stored map itself, so changes made through it show up in this result.
        return possibleFilterValues;
    }

    public void setPossibleFilterValues(Map<WireActivityLogField, List<String>> possibleFilterValues) {
        this.possibleFilterValues = possibleFilterValues;
    }
}
