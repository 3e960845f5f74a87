/*
 * Renders through an optional delegate cell. When the listener reports the value as clickable, the
 * output is wrapped in a div carrying the shared clickable style class. A click is matched back to
 * that class by walking up from the event target, and only then passed to the listener.
 * ClickableImageCell reuses the templates, the class name and fireClickEvent.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.HtmlTemplates;

public class ClickableCell<ColumnType> extends AbstractCell<ColumnType> {
    protected static final HtmlTemplates templates = GWT.create(HtmlTemplates.class);
    protected static final String CLICKABLE_CLASS_NAME = Client.getResources().style().clickableImage();

    private final Cell<ColumnType> delegate;
    private final ClickableCellListener<? super ColumnType> listener;

    protected ClickableCell(ClickableCellListener<ColumnType> listener) {
        this(null, listener);
    }

    public ClickableCell(Cell<ColumnType> delegate) {
        this(delegate, null);
    }

    public ClickableCell(Cell<ColumnType> delegate, ClickableCellListener<? super ColumnType> listener) {
        // Only click events are consumed by this cell.
        super("click");
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public void render(Context context, ColumnType value, SafeHtmlBuilder builder) {
        // With no delegate, as with the listener-only constructor, this render outputs nothing.
        if (delegate != null) {
            SafeHtmlBuilder subBuilder = new SafeHtmlBuilder();
            delegate.render(context, value, subBuilder);
            SafeHtml renderedSubCell = subBuilder.toSafeHtml();
            SafeHtml finalHtml;
            if (listener != null && listener.isClickable(value)) {
                // An empty rendering is replaced by a non-breaking space so the clickable div is
                // not empty.
                if (renderedSubCell.asString().equals("")) {
                    renderedSubCell = templates.nbsp();
                }
                finalHtml = templates.div(CLICKABLE_CLASS_NAME, renderedSubCell);
            } else {
                finalHtml = renderedSubCell;
            }
            builder.append(finalHtml);
        }
    }

    @Override
    public void onBrowserEvent(Context context, Element parent, ColumnType value, NativeEvent event,
            ValueUpdater<ColumnType> valueUpdater) {
        if (value == null || !"click".equals(event.getType())) {
            return;
        }
        Element target = Element.as(event.getEventTarget());
        // Walks from the click target up to, but not including, the enclosing TD. The first
        // element whose class attribute contains the clickable class name fires the listener once.
        // Clicks outside a clickable wrapper reach the TD and are ignored.
        while (target != null && !"TD".equalsIgnoreCase(target.getTagName())) {
            if (target.getClassName() != null && target.getClassName().contains(CLICKABLE_CLASS_NAME)) {
                fireClickEvent(value, event);
                break;
            }
            target = target.getParentElement();
        }
    }

    protected void fireClickEvent(ColumnType value, NativeEvent event) {
        if (listener != null) {
            listener.onClick(value, event);
        }
    }
}
