/*
 * Renders a collection as the items of an HTML ul element.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.google.gwt.user.client.ui.Widget;

import java.util.Collection;

/**
 * A bulleted list.
 */
public class Ul extends Widget {

    public Ul() {
        setElement(Document.get().createULElement());
    }

    /**
     * Each call replaces the whole list, and an empty collection leaves an empty ul. The renderer
     * writes each item's safe HTML between li tags that are appended here as constants.
     */
    public <T> void setItems(Collection<T> items, SafeHtmlRenderer<T> renderer) {
        SafeHtmlBuilder builder = new SafeHtmlBuilder();
        for (T item : items) {
            builder.appendHtmlConstant("<li>");
            renderer.render(item, builder);
            builder.appendHtmlConstant("</li>");
        }
        getElement().setInnerSafeHtml(builder.toSafeHtml());
    }
}
