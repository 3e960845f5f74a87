/*
 * Callbacks from a diagnostic log panel: load a range of entries, react to filter changes, toggle
 * auto-update.
 */
package com.zaldarex.server.container.client.widget;

public interface DiagnosticLogPanelListener<FIELD_ID>
{
    void refreshDiagnosticLogEntriesAsync(DiagnosticLogPanel<FIELD_ID> panel, int start, int length);
    void onDiagnosticLogFilterValuesChanged();
    void setAutoUpdate(boolean autoUpdate);
}
