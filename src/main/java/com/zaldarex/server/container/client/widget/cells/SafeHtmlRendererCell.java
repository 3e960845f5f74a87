/*
 * Wraps a SafeHtmlRenderer as a cell, so any renderer can be used as a column or list cell without
 * its own cell class.
 */
package com.zaldarex.server.container.client.widget.cells;

import com.google.gwt.cell.client.AbstractSafeHtmlCell;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.text.shared.SafeHtmlRenderer;

/**
 * A cell that shows the HTML its renderer makes of the value.
 */
public class SafeHtmlRendererCell<T> extends AbstractSafeHtmlCell<T> {

    public SafeHtmlRendererCell(SafeHtmlRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    protected void render(Context context, SafeHtml data, SafeHtmlBuilder sb) {
        // AbstractSafeHtmlCell hands null here when the value is null, so a null value renders as
        // an empty cell.
        if (data != null) {
            sb.append(data);
        }
    }
}
