/*
 * Callbacks that ActivityLogPanel uses for data loading, filter changes, log expiry and
 * auto-update.
 */
package com.zaldarex.server.container.client.widget;

public interface ActivityLogPanelListener<FIELD_ID>
{
    void refreshActivityLogEntriesAsync(ActivityLogPanel<FIELD_ID> panel, int start, int length);
    void onActivityLogFilterValuesChanged();
    void setActivityLogExpiry(int daysToKeep);
    void setAutoUpdate(boolean autoUpdate);
}
