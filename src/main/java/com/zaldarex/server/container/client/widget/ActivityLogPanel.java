/*
 * Paged, filterable activity-log view: a data grid, from/end time controls, filter lists per
 * field, a log-expiry control, a CSV link and an auto-update checkbox. The panel fetches nothing
 * itself. When the grid's visible range changes, the inner data provider calls the listener with
 * this panel, and the listener can answer through setLog, setLogEntriesCount and
 * setPossibleFilterValues. Any filter or time change sends the grid back to the first page and
 * notifies the listener. The panel also serves as the grid's column-style function.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;
import com.google.gwt.view.client.AsyncDataProvider;
import com.google.gwt.view.client.HasData;
import com.google.gwt.view.client.Range;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.widget.celltable.RtcpDataGrid;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityLogPanel<FIELD_ID extends Object> extends AbstractLogPanel implements Function<Integer, String>
{
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);

	/**
	 * Zero-based column index that apply() gives the description-column style.
	 */
	private static final int MESSAGE_COLUMN_INDEX = 3;
	private static final int LOG_GRID_PAGE_SIZE = 50;
	private static final String END_TIME_MODE_LAST_ENTRY_VALUE = "end";
	private static final String END_TIME_MODE_DATE_VALUE = "date";
	/**
	 * Must match the position of the "date" item added second in the constructor.
	 */
	private static final int END_TIME_MODE_DATE_INDEX = 1;
	private static final int DEFAULT_DAYS_TO_KEEP = 3;
	/**
	 * 1000*60*60*24 = 86,400,000, which still fits in int before it is widened to long.
	 */
	private static final long ONE_DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
	
	private static ActivityLogPanelUiBinder uiBinder = GWT.create(ActivityLogPanelUiBinder.class);

    @UiField FlowPanel filtersPanel;
    @UiField DateBox fromTimeBox;
    /**
     * Provided, so it is built before binding, with 50 rows per page and this panel as the
     * per-column style function.
     */
    @UiField(provided = true) RtcpDataGrid<Map<FIELD_ID, String>> logGrid = new RtcpDataGrid<Map<FIELD_ID, String>>(LOG_GRID_PAGE_SIZE, this);
	@UiField i18nSimplePager pager;
	@UiField Label emptyTableLabel;
	@UiField ListBox endTimeModeBox;
	@UiField DateBox endTimeBox;
	@UiField NumberSpinner daysToKeepBox;
	@UiField Button setLogExpiryButton;
	@UiField Anchor downloadCsv;
	@UiField CheckBox autoUpdate;

    /**
     * One LogFilterList per field, created on the first setPossibleFilterValues call for that
     * field.
     */
    private final Map<FIELD_ID, LogFilterList> filterLists;
    private final ActivityLogDataProvider dataProvider;
    private final ActivityLogPanelListener<FIELD_ID> listener;
    private final SelectionChangeEvent.Handler filterChangeHandler;
    /**
     * Tracks only the columns added through addDynamicColumn, so clearDynamicColumns leaves the
     * setColumns columns in place.
     */
    private final Set<RtcpColumn<Map<FIELD_ID, String>, ?>> dynamicColumns = new HashSet<RtcpColumn<Map<FIELD_ID, String>, ?>>();

    public ActivityLogPanel(ActivityLogPanelListener<FIELD_ID> listener)
    {
    	this.listener = listener;
    	
	    // Goes through AbstractLogPanel's override, so the bound UI ends up inside the log widget;
	    // it must run before any @UiField is used.
	    initWidget(uiBinder.createAndBindUi(this));

	    endTimeModeBox.addItem(ghMessages.activityLogPanel_lastEntry(), END_TIME_MODE_LAST_ENTRY_VALUE);
	    endTimeModeBox.addItem(ghMessages.activityLogPanel_date(), END_TIME_MODE_DATE_VALUE);

	    // One handler shared by all filter lists; any selection change resets paging and notifies
	    // the listener.
	    filterChangeHandler = new SelectionChangeEvent.Handler()
		{
			@Override
			public void onSelectionChange(SelectionChangeEvent event)
			{
				onFilterValuesChanged();
			}
		};
	    
	    getLogWidget().setAutoScrollCheckboxVisible(false);

	    // Show Set Log expiry button if user has sufficient permission
	    setLogExpiryButton.setVisible(Client.hasPermission(Permission.ACTIVITY_LOG_SET_EXPIRY));
	    	    
	    filterLists = new HashMap<FIELD_ID, LogFilterList>();
		
		// Default lower bound: 24 hours before the panel is built.
		fromTimeBox.setValue(new Date(System.currentTimeMillis() - ONE_DAY_IN_MILLIS));
		daysToKeepBox.setValue(DEFAULT_DAYS_TO_KEEP);
		
	    // Keep the grid's scroll bars always visible
	    logGrid.getScrollPanel().setAlwaysShowScrollBars(true);

		logGrid.setEmptyTableWidget(emptyTableLabel);
		
		// Once the grid is registered, each change to its visible range reaches onRangeChanged
		// below and so the listener.
		dataProvider = new ActivityLogDataProvider(this, listener);
		dataProvider.addDataDisplay(logGrid);
		
		getLogWidget().setLogTextWidget(logGrid, true);
    }
    
	public void setLogText(String logText)
	{
		getLogWidget().setLogText(logText);
	}


    public long getStartTimestamp()
    {
    	Date from = fromTimeBox.getValue();
		// An empty box gives 0, meaning no lower bound beyond the epoch.
		return from == null ? 0 : from.getTime();
    }
    
    public Long getEndTimestamp()
    {
    	// Null when the mode is last entry or when the date box is empty.
    	if(!hasEndTimestamp()) return null;
    	return endTimeBox.getValue().getTime();
    }
    
    public boolean hasEndTimestamp()
    {
		// Both must hold. Example: mode "date" with a cleared date box gives false, so no end
		// bound is applied.
		return END_TIME_MODE_DATE_VALUE.equals(getEndTimeModeBoxSelectedValue()) && endTimeBox.getValue() != null;
    }
    
    private String getEndTimeModeBoxSelectedValue()
    {
    	int selectedIndex = endTimeModeBox.getSelectedIndex();
        return endTimeModeBox.getValue(selectedIndex);
    }
    
	public void setPossibleFilterValues(FIELD_ID field, SafeHtml fieldName, List<String> values)
	{
		// An existing list only gets new values and keeps its one handler; a new list is added to
		// the panel and wired once.
		if (filterLists.containsKey(field))
		{
			LogFilterList filterList = filterLists.get(field);
			filterList.setPossibleFilterValues(values);
		}
		else
		{
			LogFilterList filterList = new LogFilterList(fieldName, values);
			filterLists.put(field, filterList);
			filtersPanel.add(filterList);
			
			// Add handler to this list, so it can trigger a refresh when user changes its selection
			filterList.getSelectionModel().addSelectionChangeHandler(filterChangeHandler);
		}
	}

	public List<String> getSelectedFilterValues(FIELD_ID field)
	{
		LogFilterList filterList = filterLists.get(field);
		// An unknown field gives an empty list, not null.
		if(filterList == null) return Collections.emptyList();
		
		Set<String> selectedSet = filterList.getSelectedSet();
		// Copied, so callers get a list detached from the selection model's set.
		return new ArrayList<String>(selectedSet);
	}
	
	public void setLog(int start, List<Map<FIELD_ID, String>> log)
	{
		ScrollPanel scrollPanel = logGrid.getScrollPanel();
		// The scroll offset is saved and restored around setRowData so refreshing rows does not
		// move the user's view.
		int verticalScrollPosition = scrollPanel.getVerticalScrollPosition();
		logGrid.setRowData(start, log);
		scrollPanel.setVerticalScrollPosition(verticalScrollPosition);
	}

	public <COLUMN extends LogColumn<FIELD_ID, ?>> void setColumns(List<COLUMN> columns)
	{
		logGrid.setColumns(columns);
	}
	
	public <COLUMN extends LogColumn<FIELD_ID, ?>> void addDynamicColumn(COLUMN column)
	{
		dynamicColumns.add(column);
		logGrid.addColumn(column);
	}
    
	public void clearDynamicColumns()
	{
		// The grid drops the tracked columns before the set is emptied; the reverse order would
		// remove nothing.
		logGrid.removeColumns(dynamicColumns);
		dynamicColumns.clear();
	}

	public void setLogEntriesCount(int logEntryCount)
	{
		// The total row count lets the pager work out the number of pages.
		logGrid.setRowCount(logEntryCount);
	}
	
    interface ActivityLogPanelUiBinder extends UiBinder<Widget, ActivityLogPanel<?>>
    {}

    @UiHandler("fromTimeBox")
    public void onFromTimeBoxValueChanged(ValueChangeEvent<Date> event)
    {
    	onFilterValuesChanged();
    }
    
    @UiHandler("endTimeBox")
    public void onEndTimeBoxValueChanged(ValueChangeEvent<Date> event)
    {
    	// Choosing an end date switches the mode box to "date", so hasEndTimestamp sees the new
    	// bound.
    	endTimeModeBox.setSelectedIndex(END_TIME_MODE_DATE_INDEX);
    	onFilterValuesChanged();
    }
    
    @UiHandler("endTimeModeBox")
    public void onEndTimeModeBoxSelectionChanged(ChangeEvent event)
    {
    	if(END_TIME_MODE_LAST_ENTRY_VALUE.equals(getEndTimeModeBoxSelectedValue()))
    	{
    		endTimeBox.setValue(null);
    	}
    	else
    	{
    		Date value = endTimeBox.getValue();
			if(value == null)
    		{
    			// Switching to date mode with an empty box fills in the current time, so
    			// getEndTimestamp has a value.
    			endTimeBox.setValue(new Date());
    		}
    	}
    	onFilterValuesChanged();
    }

	private void onFilterValuesChanged()
	{
		// Returns to rows 0-49 with the current page size of 50 and clears the rows shown, then
		// lets the listener reload.
		logGrid.setVisibleRangeAndClearData(new Range(0, logGrid.getPageSize()), true);
		listener.onActivityLogFilterValuesChanged();
	}
    
    @UiHandler("setLogExpiryButton")
    public void onSetLogExpiryButtonClicked(ClickEvent e)
    {
    	new ConfirmDialog(ghMessages.activityLogPanel_settingDialogInfo(), new ConfirmDialog.ResponseCallback()
		{
			@Override
			public void ok()
			{
				// Runs only after confirmation; cancel leaves the expiry and the grid untouched.
				listener.setActivityLogExpiry(daysToKeepBox.getValue());
				logGrid.setVisibleRangeAndClearData(new Range(0, logGrid.getPageSize()), true);
			}
			
			@Override
			public void cancel()
			{   
				// Nothing to do
			}
		}).center();
    }

    public void setLogExpiry(int daysToKeep)
    {
    	// Only updates the spinner; the listener is not called.
    	daysToKeepBox.setValue(daysToKeep);
    }
    
    @UiHandler("autoUpdate")
    void onAutoUpdateValueChange(ValueChangeEvent<Boolean> event)
    {
    	listener.setAutoUpdate(event.getValue());
    }

	public class ActivityLogDataProvider extends AsyncDataProvider<Map<FIELD_ID, String>> 
    {
		private final ActivityLogPanelListener<FIELD_ID> listener;
		private final ActivityLogPanel<FIELD_ID> panel;
		
		public ActivityLogDataProvider(ActivityLogPanel<FIELD_ID> panel, ActivityLogPanelListener<FIELD_ID> listener)
		{
			super();
			
			this.panel = panel;
			this.listener = listener;
		}

		@Override
		protected void onRangeChanged(HasData<Map<FIELD_ID, String>> display)
		{
			// Example: the pager moves to the third page, so start is 100 and length is 50 for the
			// listener.
			Range range = display.getVisibleRange();
			
		    final int start = range.getStart();
		    final int length = range.getLength();

		    listener.refreshActivityLogEntriesAsync(panel, start, length);
		}
    }

	public void refreshData()
	{
		// Requests the current visible range again, without going back to the first page or
		// clearing rows.
		dataProvider.onRangeChanged(logGrid);
	}

	@Override
	public String apply(Integer input)
	{
		// Only column index 3 gets a style class; every other index gets an empty string.
		if(input.intValue() == MESSAGE_COLUMN_INDEX)
		{
			return Client.getResources().style().auditLogDescriptionColumn();
		}
		return "";
	}
}
