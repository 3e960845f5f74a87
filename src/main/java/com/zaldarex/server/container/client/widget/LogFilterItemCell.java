/*
 * Renders a filter item as escaped HTML text: either its name directly, or the name after passing
 * it through a caller-supplied function.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.cell.client.AbstractSafeHtmlCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.text.shared.AbstractSafeHtmlRenderer;
import com.zaldarex.server.container.shared.utils.Function;

public final class LogFilterItemCell extends AbstractSafeHtmlCell<LogFilterItem> {
	LogFilterItemCell() {
		super(new AbstractSafeHtmlRenderer<LogFilterItem>() {
			@Override
			public SafeHtml render(LogFilterItem value) {
				return SafeHtmlUtils.fromString(value.getName());
			}
		});
	}

	/**
	 * The function only changes the text shown; the item and its stored name are left as they are.
	 */
	LogFilterItemCell(final Function<String, String> renderer) {
		super(new AbstractSafeHtmlRenderer<LogFilterItem>() {
			@Override
			public SafeHtml render(LogFilterItem value) {
				String name = value.getName();
				String displayValue = renderer.apply(name);
				return SafeHtmlUtils.fromString(displayValue);
			}
		});
	}
	
	/**
	 * The data was already escaped by the renderer, so it is appended unchanged.
	 */
	@Override
	protected void render(Cell.Context context, SafeHtml data, SafeHtmlBuilder sb) {
		sb.append(data);
	}

}
