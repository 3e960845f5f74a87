/*
 * Displays stat rows in a DataGrid: a name column followed by ten data columns, where data column
 * i shows value i of each stat and is headed 30 s to 300 s ago in 30 s steps. A ListDataProvider
 * wraps recentStats, so changes made through the provider's list reach both the grid and
 * hasDisplayData. refreshDataGrid replaces the rows only when at least one incoming stat has data,
 * and clearDataGrid empties them. Resize events are passed on to the grid.
 */
package com.zaldarex.server.proxies.client.widget;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.DataGrid;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.RequiresResize;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.ProvidesKey;
import com.zaldarex.server.proxies.client.ProxiesClient;
import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.IProxiesView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of recent proxy statistics, one column per 30 second interval.
 */
public class ProxyStatsDataGrid extends Composite implements RequiresResize {

	interface ProxyStatsDataGridUiBinder extends UiBinder<Widget, ProxyStatsDataGrid> {
	}
	private static ProxyStatsDataGridUiBinder uiBinder = GWT.create(ProxyStatsDataGridUiBinder.class);
	private static GHMessages ghMessages = GWT.create(GHMessages.class);

	/**
	 * Backing store for the data provider; changes go through dataProvider.getList() so the grid
	 * is notified.
	 */
	private final List<IProxiesView.ProxyStat> recentStats = new ArrayList<IProxiesView.ProxyStat>();
	@UiField(provided = true)
	DataGrid<IProxiesView.ProxyStat> dataGrid;
	private ListDataProvider<IProxiesView.ProxyStat> dataProvider;
	private static final int NUM_DATA_COLUMNS = 10;

	public ProxyStatsDataGrid() {
		ProvidesKey<IProxiesView.ProxyStat> keyProvider = new ProvidesKey<IProxiesView.ProxyStat>() {

			@Override
			public Object getKey(IProxiesView.ProxyStat item) {
				// Rows are identified by stat name; a null item gets a null key.
				return (item == null) ? null : item.getName();
			}
		};
		dataGrid = new DataGrid<IProxiesView.ProxyStat>(keyProvider);
		initWidget(uiBinder.createAndBindUi(this));
		// Columns are attached only after the UiBinder has bound the grid.
		drawDataGrid();
		dataGrid.onResize();
	}

	private void drawDataGrid() {

		dataProvider = new ListDataProvider<IProxiesView.ProxyStat>(recentStats);
		dataProvider.addDataDisplay(dataGrid);

		initColumns();
	}

	private void initColumns() {

		// Create a column for displaying the proxy stat name
		Column<IProxiesView.ProxyStat, String> titleColumn = new Column<IProxiesView.ProxyStat, String>(
				new TextCell()) {

			@Override
			public String getValue(IProxiesView.ProxyStat proxyStat) {
				return proxyStat.getName();
			}
		};

		List<ProxyStatDataColumn> columns = new ArrayList<ProxyStatDataColumn>();
		// Column i gets colIndex i, so grid column i+1 shows values[i], which matches the
		// minus-one offset in ProxyStatDataColumn.getCellStyleNames.
		for (int i = 0; i < NUM_DATA_COLUMNS; i++) {
			ProxyStatDataColumn column = new ProxyStatDataColumn(new TextCell());
			column.setColIndex(i);
			columns.add(column);
		}

		// The title column must be added first, at index 0; both the header loop below and the
		// data columns' style lookup rely on that offset of one.
		dataGrid.addColumn(titleColumn, "");
		dataGrid.addColumn(columns.get(0), ghMessages.proxyStatsDataGrid_30sAgo());
		dataGrid.addColumn(columns.get(1), ghMessages.proxyStatsDataGrid_60sAgo());
		dataGrid.addColumn(columns.get(2), ghMessages.proxyStatsDataGrid_90sAgo());
		dataGrid.addColumn(columns.get(3), ghMessages.proxyStatsDataGrid_120sAgo());
		dataGrid.addColumn(columns.get(4), ghMessages.proxyStatsDataGrid_150sAgo());
		dataGrid.addColumn(columns.get(5), ghMessages.proxyStatsDataGrid_180sAgo());
		dataGrid.addColumn(columns.get(6), ghMessages.proxyStatsDataGrid_210sAgo());
		dataGrid.addColumn(columns.get(7), ghMessages.proxyStatsDataGrid_240sAgo());
		dataGrid.addColumn(columns.get(8), ghMessages.proxyStatsDataGrid_270sAgo());
		dataGrid.addColumn(columns.get(9), ghMessages.proxyStatsDataGrid_300sAgo());

		// fill the entire space
		dataGrid.setWidth("100%");

		// set the width of the name header
		dataGrid.setColumnWidth(titleColumn, 12.0, Style.Unit.EM);

		for (int i = 0; i < NUM_DATA_COLUMNS; i++) {
			// Header index i+1 skips the title column's header.
			dataGrid.getHeader(i + 1).setHeaderStyleNames(
					ProxiesClient.getResources().style().statsHeaderAllowWrap());
			// need % to match heading widths
			dataGrid.setColumnWidth(columns.get(i), "10%");
		}

		dataGrid.redraw();
	}

	public void refreshDataGrid(List<IProxiesView.ProxyStat> proxyStats) {

		// For example, a list of two stats that are both empty leaves the previously shown rows in
		// place.
		if (isListEmptyOrNull(proxyStats)) {
			// do not update table if there is no data to display
			return;
		}

		// Clearing and then adding through the provider's list updates recentStats and triggers a
		// grid refresh.
		dataProvider.getList().clear();

		// TODO use updateDisplayData or similar?
		for (int i = 0; i < proxyStats.size(); i++) {
			dataProvider.getList().add(proxyStats.get(i));
		}
	}

	public void clearDataGrid() {
		dataProvider.getList().clear();
	}

	public boolean hasDisplayData() {
		return !isListEmptyOrNull(recentStats);
	}

	/**
	 * Returns true for a null list, an empty list, or a list in which every stat reports
	 * isEmptyOrNull; a single stat with data makes the result false.
	 */
	private boolean isListEmptyOrNull(List<IProxiesView.ProxyStat> proxyStats) {
		if (proxyStats == null) {
			return true;
		}
		boolean result = true;

		for (IProxiesView.ProxyStat proxyStat : proxyStats) {
			if (!proxyStat.isEmptyOrNull()) {
				result = false;
			}
		}

		return result;
	}

	@Override
	public void onResize() {
		dataGrid.onResize();
	}

}
