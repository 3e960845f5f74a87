/*
 * Table cell that shows a database driver as its toString text, escaped through SafeHtmlBuilder so
 * it renders as plain text.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.shared.datamodel.DatabaseDriver;

public class DatabaseDriverCell extends AbstractCell<DatabaseDriver> {

	public DatabaseDriverCell() {
		super();
	}

	@Override
	public void render(com.google.gwt.cell.client.Cell.Context context, DatabaseDriver value, SafeHtmlBuilder sb) {
		sb.appendEscaped(value.toString());
	}

}
