/*
 * Renders a metric value in a table cell, styled like a link and clickable only when the value has
 * a non-empty tooltip. The value is drawn by MetricCell inside a CssDecoratorCell whose style
 * comes from STYLE_FUNCTION. A click on a qualifying value opens an alert dialog titled with the
 * metric text and showing the tooltip as its body.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safecss.shared.SafeStylesUtils;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.client.widget.celltable.ClickableCell;
import com.zaldarex.server.container.client.widget.celltable.ClickableCellListener;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.WireMetricValue;

public class ClickableMetricCell extends ClickableCell<WireMetricValue> {

    /**
     * Link-like inline style applied to the wrapper div around clickable metrics.
     */
    private static final SafeStyles STYLE = SafeStylesUtils.fromTrustedString(
        "color: blue; text-decoration: underline;");

    private static GHMessages ghMessages = GWT.create(GHMessages.class);

    private static final Function<WireMetricValue, SafeStyles> STYLE_FUNCTION =
            new Function<WireMetricValue, SafeStyles>() {
                @Override
                public SafeStyles apply(WireMetricValue input) {
                    // Returning null makes CssDecoratorCell append the rendered metric without a
                    // wrapping div, so values with no tooltip or an empty tooltip appear as plain
                    // text.
                    if (input == null || input.getTooltip() == null || "".equals(input.getTooltip())) {
                        return null;
                    }
                    return STYLE;
                }
            };

    public ClickableMetricCell() {
        super(
                new CssDecoratorCell<>(new MetricCell(), STYLE_FUNCTION),
                new ClickableCellListener<WireMetricValue>() {

                    @Override
                    public void onClick(WireMetricValue value, NativeEvent event) {
                        // This check matches the condition in STYLE_FUNCTION, so a value is
                        // clickable exactly when it is drawn with the link style.
                        if (isClickable(value)) {
                            AlertDialog stubStatusAlert = new AlertDialog(
                                ghMessages.clickableMetricCell_stubStatus(value.toString()),
                                value.getTooltip());
                            // The dialog width is fixed at 500 pixels before it is centred, so its
                            // position is worked out from that width.
                            stubStatusAlert.setWidth("500px");
                            stubStatusAlert.center();
                        }
                    }

                    @Override
                    public boolean isClickable(WireMetricValue value) {
                        return value != null && value.getTooltip() != null && !"".equals(value.getTooltip());
                    }
                });
    }

}
