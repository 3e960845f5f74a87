package com.zaldarex.server.container.client.widget;

import com.google.gwt.user.client.ui.ProvidesResize;
import com.google.gwt.user.client.ui.RequiresResize;
import com.google.gwt.user.client.ui.SimplePanel;

/**
 * A simple panel that passes resizes on to its widget, so it can sit in a layout panel.
 */
public class SimpleHandlesResizePanel extends SimplePanel implements RequiresResize, ProvidesResize {

    @Override
    public void onResize() {
        // A missing widget or one without RequiresResize is skipped.
        if (getWidget() instanceof RequiresResize) {
            ((RequiresResize) getWidget()).onResize();
        }
    }
}
