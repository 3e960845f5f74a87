/*
 * Cell that renders a pair of an optional image and an optional label as HTML through
 * LabelledIconSafeHtmlRenderer.
 */
package com.zaldarex.server.container.client.widget.cells;

import com.google.gwt.resources.client.ImageResource;
import com.zaldarex.server.container.shared.tuple.Pair;

/**
 * Shows an icon followed by a label.
 */
public class LabelledIconCell extends SafeHtmlRendererCell<Pair<ImageResource, String>> {

    public LabelledIconCell() {
        super(new LabelledIconSafeHtmlRenderer());
    }

}
