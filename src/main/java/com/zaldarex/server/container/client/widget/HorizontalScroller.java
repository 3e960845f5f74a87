package com.zaldarex.server.container.client.widget;

import com.google.gwt.dom.client.Style.Overflow;
import com.google.gwt.user.client.ui.ScrollPanel;

/**
 * Holds a row of widgets that scrolls sideways when it is wider than the space it has.
 */
public class HorizontalScroller extends ScrollPanel {

    public HorizontalScroller() {
        // The horizontal scroll bar appears only when the content is wider than the panel.
        // Vertical overflow is clipped.
        getElement().getStyle().setOverflowX(Overflow.AUTO);
        getElement().getStyle().setOverflowY(Overflow.HIDDEN);
    }
}
