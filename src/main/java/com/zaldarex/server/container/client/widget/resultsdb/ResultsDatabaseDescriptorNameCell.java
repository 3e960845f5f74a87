/*
 * Table cell that shows a descriptor by its short display name, escaped so it renders as plain
 * text.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

public class ResultsDatabaseDescriptorNameCell extends AbstractCell<ResultsDatabaseDescriptor> {

	public ResultsDatabaseDescriptorNameCell() {
		super();
	}

	@Override
	public void render(com.google.gwt.cell.client.Cell.Context context, ResultsDatabaseDescriptor value, SafeHtmlBuilder sb) {
		sb.appendEscaped(value.getShortDisplayName());
	}

}
