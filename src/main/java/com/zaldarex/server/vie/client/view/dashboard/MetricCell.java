/*
 * Renders a metric value as escaped text, and wraps it in a span with a title attribute when the
 * value has a tooltip.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.vie.shared.datamodel.WireMetricValue;

/**
 * A simple {@link AbstractCell} that renders a {@link WireMetricValue} and optionally adds a tooltip to it.
 */
public class MetricCell extends AbstractCell<WireMetricValue> {

    public MetricCell() {
        super();
    }

    public interface MetricCellTemplates extends SafeHtmlTemplates {
        @Template("<span title=\"{0}\">{1}</span>")
        SafeHtml decorator(String tooltip, SafeHtml content);
    }
    
    /**
     * SafeHtmlTemplates escapes String arguments, so the tooltip is escaped before it becomes the
     * title attribute.
     */
    private static final MetricCellTemplates templates = GWT.create(MetricCellTemplates.class);

    @Override
    public void render(Context context, WireMetricValue value, SafeHtmlBuilder sb) {
        // A null value renders nothing, which leaves the table cell empty.
        if (value != null) {
            String tooltip = value.getTooltip();
            // Only a null tooltip skips the span; an empty tooltip still produces a span whose
            // title is empty.
            if (tooltip == null) {
                sb.appendEscaped(value.toString());
            } else {
                SafeHtmlBuilder subBuilder = new SafeHtmlBuilder();
                // The metric text is escaped into a separate builder so that the template receives
                // it as SafeHtml content.
                subBuilder.appendEscaped(value.toString());
                sb.append(templates.decorator(tooltip, subBuilder.toSafeHtml()));
            }
        }
    }

}
