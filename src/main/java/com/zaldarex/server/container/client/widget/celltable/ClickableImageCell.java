/*
 * Draws a fixed image inside a span with the clickable class for every non-null value. The
 * listener is notified when a click lands inside the cell's element.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.cell.client.ImageResourceCell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

public class ClickableImageCell<C> extends ClickableCell<C> {
    private final ImageResourceCell imageRenderer = new ImageResourceCell();

    protected final ImageResource imageResource;

    public ClickableImageCell(ImageResource imageResource, ClickableCellListener<C> listener) {
        // Uses the listener-only constructor, so there is no delegate and render is overridden
        // below.
        super(listener);
        this.imageResource = imageResource;
    }

    public ClickableImageCell(ImageResource imageResource) {
        this(imageResource, null);
    }

    @Override
    public void render(Context context, C value, SafeHtmlBuilder sb) {
        // Null values render nothing; apart from that, the image does not depend on the value.
        if (value != null) {
            SafeHtmlBuilder imageBuilder = new SafeHtmlBuilder();
            imageRenderer.render(context, imageResource, imageBuilder);
            SafeHtml imageHtml = imageBuilder.toSafeHtml();
            sb.append(templates.span(CLICKABLE_CLASS_NAME, imageHtml));
        }
    }

    @Override
    public void onBrowserEvent(Context context, Element parent, C value, NativeEvent event,
            ValueUpdater<C> valueUpdater) {
        if (value == null || !"click".equals(event.getType())) {
            return;
        }
        Element target = Element.as(event.getEventTarget());
        // Unlike ClickableCell, no class check is made. Any click on a descendant of the parent
        // element fires, while a click on the parent element itself does not.
        boolean cellEqualsOrIsParentOfTarget = parent.isOrHasChild(target);
        boolean cellEqualsTarget = parent.equals(target);
        if (cellEqualsOrIsParentOfTarget && !cellEqualsTarget) {
            fireClickEvent(value, event);
        }
    }

    @Override
    protected void fireClickEvent(C value, NativeEvent event) {
        super.fireClickEvent(value, event);
    }
}
