package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.dom.client.NativeEvent;

/**
 * Callback for ClickableCell: isClickable decides the wrapper, and onClick receives matched
 * clicks.
 */
public interface ClickableCellListener<ValueType> {
    void onClick(ValueType value, NativeEvent event);

    boolean isClickable(ValueType value);
}
