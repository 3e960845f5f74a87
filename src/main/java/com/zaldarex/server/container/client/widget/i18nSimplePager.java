/*
 * Builds the pager's range text from the display's visible range and row count, formatted with
 * thousands separators, and picks the exact or inexact message by whether the count is exact.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.cellview.client.SimplePager;
import com.google.gwt.view.client.HasRows;
import com.google.gwt.view.client.Range;
import com.zaldarex.server.container.client.nls.GHMessages;

/**
 * A {@link SimplePager} whose "first-last of total" text comes from the message bundle.
 */
public class i18nSimplePager extends SimplePager {

    /**
     * Shared by all pagers; GWT.create yields the messages for the current locale.
     */
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    public i18nSimplePager() {
        super();
    }

    public i18nSimplePager(TextLocation location, Resources resources, boolean showFastForwardButton,
            int fastForwardRows, boolean showLastPageButton) {
        super(location, resources, showFastForwardButton, fastForwardRows, showLastPageButton);
    }

    @Override
    protected String createText() {
        NumberFormat formatter = NumberFormat.getFormat("#,###");
        HasRows display = getDisplay();
        Range range = display.getVisibleRange();
        int pageStart = range.getStart() + 1;
        int dataSize = display.getRowCount();
        // The last row is capped at the row count but never drops below the first: start 20,
        // length 10 and 25 rows gives 21 to 25, while 0 rows gives 1 to 1.
        int endIndex = Math.max(pageStart, Math.min(dataSize, pageStart + range.getLength() - 1));
        String first = formatter.format(pageStart);
        String last = formatter.format(endIndex);
        String total = formatter.format(dataSize);
        if (display.isRowCountExact()) {
            return ghMessages.i18nSimplePager_labelTextExact(first, last, total);
        }
        return ghMessages.i18nSimplePager_labelTextInexact(first, last, total);
    }
}
