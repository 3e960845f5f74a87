/*
 * Extends the cell-view DataGrid with row styling that comes from a class-name function passed to
 * its table builder. It also keeps a running width, in ex units, for the columns it manages. Each
 * add or remove of a column goes through sizeColumn or removeColumnWidth to update a per-column
 * width map and a total. The total is then applied as the table's minimum width. Columns are sized
 * from a width category and then widened to fit their header text.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.user.cellview.client.DataGrid;
import com.google.gwt.user.client.ui.HeaderPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.widget.RtcpColumn;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcpDataGrid<T> extends DataGrid<T> {

	/**
	 * With EVEN_STYLE_NAME, these are the two cell classes the no-argument constructor hands to
	 * AlternateCells.
	 */
	public static final String ODD_STYLE_NAME = Client
			.getResources().customCellTableResources().cellTableStyle().cellTableAlternateCell();

	public static final String EVEN_STYLE_NAME = Client
			.getResources().customCellTableResources().cellTableStyle().cellTableStandardCell();

	/**
	 * Sum of the values put into columnWidths, in ex. sizeColumn adds to it and removeColumnWidth
	 * subtracts from it.
	 */
	private int totalColumnWidth = 0;
	private final Map<RtcpColumn<T,?>, Integer> columnWidths = new HashMap<RtcpColumn<T, ?>, Integer>();


	public RtcpDataGrid() {
		this(new AlternateCells(ODD_STYLE_NAME, EVEN_STYLE_NAME));
	}

	public RtcpDataGrid(final Function<Integer, String> classNameFunction) {
		// A page size of Integer.MAX_VALUE puts every row on a single page.
		this(Integer.MAX_VALUE, classNameFunction);
	}

	public RtcpDataGrid(final int pageSize, final Function<Integer, String> classNameFunction) {
		super(pageSize, Client.getResources()
				.customDataGridResources());
		addStyleName(Client.getResources()
				.customDataGridResources().dataGridStyle()
				.dataGridWidget());
		// Row rendering goes through this builder, which receives both the grid and the class-name
		// function.
		setTableBuilder(new RtcpCellTable.RtcpCellTableBuilder<T>(this, classNameFunction));
	}

	/**
	 * Adds and sizes every column first, then applies the minimum width once for the whole batch.
	 */
	public void setColumns(List<? extends RtcpColumn<T, ?>> columns) {
		for (RtcpColumn<T, ?> column : columns) {
			super.addColumn(column, column.getHeader());
			sizeColumn(column);
		}
		updateMinimumTableWidth();
	}

	public void addColumn(RtcpColumn<T, ?> column) {
		super.addColumn(column, column.getHeader());
		sizeColumn(column);
		updateMinimumTableWidth();
	}

	public void removeColumns(Collection<? extends RtcpColumn<T, ?>> columns) {
		for (RtcpColumn<T, ?> column : columns) {
			super.removeColumn(column);
			removeColumnWidth(column);
		}
		updateMinimumTableWidth();
	}
	public void removeColumn(RtcpColumn<T,?> column) {
		super.removeColumn(column);
		removeColumnWidth(column);
		updateMinimumTableWidth();
	}

	/**
	 * Picks a base width from the column's width category, then widens it to fit the header. For
	 * example, a MEDIUM column headed "Name" gets max(4+2, 40) = 40ex. A default column headed
	 * with 24 characters gets max(26, 22) = 26ex. WIDE gives null, which becomes a 100% width.
	 */
	private void sizeColumn(RtcpColumn<T, ?> column) {
		Integer width;
		switch(column.getWidth()) {
		case VERTICAL_SCROLL_BAR:
			width = 1;
			break;
		case ICON:
			width = 4;
			break;
		case MEDIUM:
			width = 40;
			break;
		case WIDE:
			width = null;
			break;
		default:
			width = 22;
		}
		width = expandWidthToFitText(width, column);

		// A null width means a percentage column, so it is sized in PCT rather than EX.
		if (width == null) {
			setColumnWidth(column, 100d, Unit.PCT);
		} else {
			setColumnWidth(column, width, Unit.EX);
		}
		// A percentage column still adds a fixed 60ex to the total, so it counts toward the
		// minimum table width.
		if (width == null) {
			width = 60;//making a big assumption here
		}
		columnWidths .put(column, width);
		totalColumnWidth += width;
	}

	/**
	 * Returns the length of the longest header line plus 2, or minWidth if that is larger. Lines
	 * are split on <br>, <BR/> and similar tags. Length is taken from the raw SafeHtml string, so
	 * an entity such as &amp; counts as 5 characters. For example, "Start<br/>Time" gives 5+2 = 7,
	 * which beats ICON's 4.
	 */
	private Integer expandWidthToFitText(Integer minWidth, RtcpColumn<T, ?> column) {
		// percentage-width columns are not expanded
		if (minWidth == null) {
			return null;
		}
		SafeHtml headerHtml = column.getHeader();
		String[] headerLines = headerHtml.asString().split("<[bB][rR]\\s*/?>");
		int headerLength = 0;
		for (String line : headerLines) {
			int lineLength = line.length();
			if (lineLength > headerLength) {
				headerLength = lineLength;
			}
		}
		// add a little padding
		int multipliedHeaderLength = headerLength + 2;
		return Math.max(multipliedHeaderLength, minWidth);
	}

	private void removeColumnWidth(RtcpColumn<T, ?> column) {
		// A column with no recorded width returns null and leaves the total unchanged.
		Integer width = columnWidths.remove(column);
		if (width != null) {
			totalColumnWidth -= width;
		}
	}

	private void updateMinimumTableWidth() {
		setMinimumTableWidth(totalColumnWidth, Unit.EX);
	}

	/**
	 * Casts DataGrid's outer widget to HeaderPanel and its content to ScrollPanel; a different
	 * layout would make these casts throw.
	 */
	public ScrollPanel getScrollPanel() {
		HeaderPanel headerPanel = (HeaderPanel) getWidget();
		return (com.google.gwt.user.client.ui.ScrollPanel) headerPanel.getContentWidget();
	}

	/**
	 * Lets UiBinder set the empty table widget through an {@code emptyTableWidget} child element.
	 */
	@Override
	@UiChild(limit = 1, tagname = "emptyTableWidget")
	public void setEmptyTableWidget(Widget widget) {
		super.setEmptyTableWidget(widget);
	}


}
