package com.zaldarex.server.container.client.widget;

/**
 * The diagnostic log: the activity log panel's filters, grid, pager and auto-update, without the expiry setting.
 */
public class DiagnosticLogPanel<FIELD_ID> extends ActivityLogPanel<FIELD_ID>
{
    /**
     * Adapts the diagnostic listener to the activity panel's callbacks.
     */
    public DiagnosticLogPanel(final DiagnosticLogPanelListener<FIELD_ID> listener)
    {
        super(new ActivityLogPanelListener<FIELD_ID>()
        {
            @Override
            public void refreshActivityLogEntriesAsync(ActivityLogPanel<FIELD_ID> panel, int start, int length)
            {
                // The cast holds because the panel passed back is this instance.
                listener.refreshDiagnosticLogEntriesAsync((DiagnosticLogPanel<FIELD_ID>) panel, start, length);
            }

            @Override
            public void onActivityLogFilterValuesChanged()
            {
                listener.onDiagnosticLogFilterValuesChanged();
            }

            // Expiry requests are dropped.
            @Override
            public void setActivityLogExpiry(int daysToKeep)
            {
                // the diagnostic log has no expiry setting
            }

            @Override
            public void setAutoUpdate(boolean autoUpdate)
            {
                listener.setAutoUpdate(autoUpdate);
            }
        });
        // Hides the whole container of the expiry button, not just the button.
        setLogExpiryButton.getParent().setVisible(false);
    }
}
