/*
 * Text column that shows one entry of a stat's value list, selected by colIndex, and highlights
 * cells whose value is a positive integer.
 */
package com.zaldarex.server.proxies.client.widget;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.user.cellview.client.Column;
import com.zaldarex.server.proxies.client.ProxiesClient;
import com.zaldarex.server.proxies.client.view.IProxiesView;

import java.util.List;

public class ProxyStatDataColumn extends Column<IProxiesView.ProxyStat, String> {

	private int colIndex = 0;

	public ProxyStatDataColumn(final TextCell cell) {
		super(cell);
	}

	@Override
	public String getValue(final IProxiesView.ProxyStat proxyStat) {
		if (proxyStat == null) {
			/*
			 * Return a space rather than empty string
			 * getCellStyleNames not be called for nulls,
			 * so configuring the actual border style does not work.
			 * It works if rendered with a space.
			 */
			return " ";
		}
		List<String> values = proxyStat.getValues();
		// A list too short for this column renders a space instead of failing; for example,
		// colIndex 7 with five values gives " ".
		if (colIndex >= values.size()) {
			return " ";
		}
		return values.get(colIndex);
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(final int colIndex) {
		this.colIndex = colIndex;
	}

	@Override
	public String getCellStyleNames(final Cell.Context context,
			final IProxiesView.ProxyStat object) {

		// The style lookup uses the grid column position minus one, not colIndex, which assumes a
		// name column at position 0; for example, grid column 3 reads values[2].
		int index = context.getColumn() - 1;
		if (object.getValues() == null || (index < 0 || index >= object.getValues().size())) {
			return null;
		}
		String str = object.getValues().get(index);
		int value;
		try {
			// Only strings that parse to an integer above zero get the highlight class; "0", "-2",
			// "abc" and a null entry all return null.
			value = Integer.parseInt(str);
			if (value <= 0) {
				return null;
			}
			return ProxiesClient.getResources().style().nonZeroStatsValue();
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
