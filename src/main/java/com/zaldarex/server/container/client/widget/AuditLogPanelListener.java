/*
 * Callbacks through which AuditLogPanel fetches rows, reports filter changes and clears the log.
 */
package com.zaldarex.server.container.client.widget;

public interface AuditLogPanelListener<FIELD_ID> {

    void refreshAuditLogEntriesAsync(AuditLogPanel<FIELD_ID> panel, int start, int length);

    void onAuditLogFilterValuesChanged();

    void clearAuditLog();
}
