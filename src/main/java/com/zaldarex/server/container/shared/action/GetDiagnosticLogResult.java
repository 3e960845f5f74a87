/*
 * Carries diagnostic-log rows back as a dispatch Result. Each row maps a property name to a string
 * value, and logEntryCount is stored apart from the list, so it need not equal log.size(). The
 * public constructor starts the filter-value map empty. Callers fill it per WireDiagnosticLogField
 * with putPossibleFilterValues, or replace it whole with setPossibleFilterValues.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireDiagnosticLogField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.customware.gwt.dispatch.shared.Result;

public class GetDiagnosticLogResult implements Result {
    private List<Map<String, String>> log;
    private int logEntryCount;
    private Set<String> contextProperties;
    private Map<WireDiagnosticLogField, List<String>> possibleFilterValues;
    
    /**
     * Leaves every field null, including possibleFilterValues, so the per-field get and put throw
     * NullPointerException until setPossibleFilterValues supplies a map.
     */
    GetDiagnosticLogResult() {}

    public GetDiagnosticLogResult(int logEntryCount, List<Map<String, String>> log,
            Set<String> contextProperties) {
        this.logEntryCount = logEntryCount;
        this.log = log;
        this.contextProperties = contextProperties;
        // Created here so putPossibleFilterValues can be called straight after construction.
        possibleFilterValues = new HashMap<WireDiagnosticLogField, List<String>>(); 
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
    
    public List<String> getPossibleFilterValues(WireDiagnosticLogField field) {
        // Returns null for a field that was never put.
        return possibleFilterValues.get(field);
    }

    public void putPossibleFilterValues(WireDiagnosticLogField field,
            List<String> allPossibleFilterValues) {
        // A second put for the same field overwrites the earlier list.
        possibleFilterValues.put(field, allPossibleFilterValues);
    }

    public Map<WireDiagnosticLogField, List<String>> getPossibleFilterValues() {
        // Returns the stored map itself, so changes made through it show up in this result.
        return possibleFilterValues;
    }

    public void setPossibleFilterValues(Map<WireDiagnosticLogField, List<String>> possibleFilterValues) {
        this.possibleFilterValues = possibleFilterValues;
    }
}
