/*
 * Returns audit-log rows, each keyed by WireAuditLogField, as a dispatch Result.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;

import java.util.List;
import java.util.Map;

import net.customware.gwt.dispatch.shared.Result;

public class GetAuditLogResult implements Result {
    private List<Map<WireAuditLogField, String>> log;

    /**
     * Leaves log null, so getLog returns null until setLog is called.
     */
    GetAuditLogResult() {}

    public GetAuditLogResult(List<Map<WireAuditLogField, String>> log) {
        this.log = log;
    }

    public List<Map<WireAuditLogField, String>> getLog() {
        return log;
    }

    public void setLog(List<Map<WireAuditLogField, String>> log) {
        this.log = log;
    }

}
