/*
 * Shows the audit log as a paged grid with a start date, an end-time mode, per-field value filters
 * and a clear button. Rows load lazily: a change to the grid's visible range reaches the inner
 * AuditLogDataProvider, which asks the AuditLogPanelListener for that slice. The listener is
 * passed this panel, and setLog and setLogEntriesCount fill the grid with rows and a total. Any
 * filter, date or mode change resets the grid to its first page, clears the rows and then notifies
 * the listener. Filter lists are built on demand, one per field, and kept in filterLists.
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
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;
import com.google.gwt.view.client.AsyncDataProvider;
import com.google.gwt.view.client.HasData;
import com.google.gwt.view.client.Range;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.presenter.AuditActionRenderer;
import com.zaldarex.server.container.client.presenter.AuditUserRenderer;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.widget.celltable.RtcpDataGrid;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Log Panel with special UI elements for filtering, paging and loading the
 * audit log.
 */
public class AuditLogPanel<FIELD_ID> extends AbstractLogPanel 
    implements Function<Integer, String> {

    /**
     * Localised texts for the end-time mode labels, the clear-log confirmation and the renderers
     * built here.
     */
    private final static GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * Column index whose style name apply returns; all other indexes get an empty string.
     */
    private static final int DESCRIPTION_COLUMN_INDEX = 4;

    /**
     * Rows per grid page; also the length of the first range requested after each reset.
     */
    private static final int LOG_GRID_PAGE_SIZE = 50;

    /**
     * Option values of endTimeModeBox; "end" means no upper time bound and "date" means use
     * endTimeBox.
     */
    private static final String END_TIME_MODE_LAST_ENTRY_VALUE = "end";
    private static final String END_TIME_MODE_DATE_VALUE = "date";
    /**
     * Must match the add order in the constructor, where "end" is index 0 and "date" is index 1.
     */
    private static final int END_TIME_MODE_DATE_INDEX = 1;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, used to set the default start one day before now.
     */
    private static final long ONE_DAY_IN_MILLIS = 1000L * 60L * 60L * 24L;

    /**
     * A single renderer instance, reused by the filter list of the USER field.
     */
    private final Function<String, String> userFilterRenderer;

    private static AuditLogPanelUiBinder uiBinder = GWT
        .create(AuditLogPanelUiBinder.class);

    /**
     * One filter list per field, created by the first setPossibleFilterValues call for that field.
     */
    private final Map<FIELD_ID, LogFilterList> filterLists;

    @UiField
    FlowPanel filtersPanel;

    @UiField
    DateBox fromTimeBox;

    @UiField(provided = true)
    RtcpDataGrid<Map<FIELD_ID, String>> logGrid = new RtcpDataGrid<Map<FIELD_ID, String>>(
        LOG_GRID_PAGE_SIZE, this);

    @UiField
    i18nSimplePager pager;

    @UiField
    Label emptyTableLabel;

    @UiField
    ListBox endTimeModeBox;

    @UiField
    DateBox endTimeBox;

    @UiField
    Button clearLogButton;

    private final SelectionChangeEvent.Handler filterChangeHandler;
    private final AuditLogDataProvider dataProvider;
    private final AuditLogPanelListener<FIELD_ID> listener;

    public AuditLogPanel(AuditLogPanelListener<FIELD_ID> listener) {
        this.listener = listener;
        // Binding fills the @UiField members, so it must come before any use of endTimeModeBox or
        // the other bound widgets.
        initWidget(uiBinder.createAndBindUi(this));
        endTimeModeBox.addItem(ghMessages.auditLogPanel_lastEntry(),
            END_TIME_MODE_LAST_ENTRY_VALUE);
        endTimeModeBox.addItem(ghMessages.auditLogPanel_date(),
            END_TIME_MODE_DATE_VALUE);
        // One shared handler, registered on each filter list's selection model as the list is
        // created.
        filterChangeHandler = new SelectionChangeEvent.Handler() {

            @Override
            public void onSelectionChange(SelectionChangeEvent event) {
                onFilterValuesChanged();
            }
        };
        getLogWidget().setAutoScrollCheckboxVisible(false);

        // The clear button is shown only with the AUDIT_LOG_CLEAR permission; the handler itself
        // does not check this again.
        boolean canClearLog = Client.hasPermission(Permission.AUDIT_LOG_CLEAR);
        clearLogButton.setVisible(canClearLog);

        filterLists = new HashMap<FIELD_ID, LogFilterList>();
        fromTimeBox.setValue(new Date(System.currentTimeMillis()
            - ONE_DAY_IN_MILLIS));
        logGrid.getScrollPanel().setAlwaysShowScrollBars(true);
        logGrid.setEmptyTableWidget(emptyTableLabel);
        // Attaching the provider to the grid is what routes every later range change to the
        // listener.
        dataProvider = new AuditLogDataProvider(this, listener);
        dataProvider.addDataDisplay(logGrid);
        getLogWidget().setLogTextWidget(logGrid, true);
        this.userFilterRenderer = new AuditUserRenderer(ghMessages);
    }

    public void setLogText(String logText) {
        getLogWidget().setLogText(logText);
    }

    /**
     * Returns 0 when the start date box is empty, so no lower bound is applied.
     */
    public long getStartTimestamp() {
        Date from = fromTimeBox.getValue();
        return from == null ? 0 : from.getTime();
    }

    /**
     * Returns null unless the "date" mode is selected and a date is entered.
     */
    public Long getEndTimestamp() {
        if (!hasEndTimestamp()) {
            return null;
        }
        return endTimeBox.getValue().getTime();
    }

    public boolean hasEndTimestamp() {
        return END_TIME_MODE_DATE_VALUE.equals(getEndTimeModeBoxSelectedValue())
            && (endTimeBox.getValue() != null);
    }

    private String getEndTimeModeBoxSelectedValue() {
        int selectedIndex = endTimeModeBox.getSelectedIndex();
        return endTimeModeBox.getValue(selectedIndex);
    }

    /**
     * A second call for the same field only replaces the values, and fieldName is then ignored.
     * Fields are compared by identity with the WireAuditLogField constants: ACTION gets a new
     * AuditActionRenderer, USER gets the shared user renderer, and other fields get the default
     * rendering.
     */
    public void setPossibleFilterValues(FIELD_ID field, SafeHtml fieldName,
        List<String> values) {
        if (filterLists.containsKey(field)) {
            LogFilterList filterList = filterLists.get(field);
            filterList.setPossibleFilterValues(values);
        } else {
            LogFilterList filterList;
            if (field == WireAuditLogField.ACTION) {
                filterList = new LogFilterList(fieldName, values,
                    new AuditActionRenderer(ghMessages));
            } else if (field == WireAuditLogField.USER) {
                filterList = new LogFilterList(fieldName, values,
                    userFilterRenderer);
            } else {
                filterList = new LogFilterList(fieldName, values);
            }
            filterLists.put(field, filterList);
            filtersPanel.add(filterList);
            filterList.getSelectionModel().addSelectionChangeHandler(
                filterChangeHandler);
        }
    }

    /**
     * Returns a new mutable copy of the selection, or an empty list for a field with no filter
     * list yet.
     */
    public List<String> getSelectedFilterValues(FIELD_ID field) {
        LogFilterList filterList = filterLists.get(field);
        if (filterList == null) {
            return Collections.emptyList();
        } else {
            Set<String> selectedSet = filterList.getSelectedSet();
            return new ArrayList<String>(selectedSet);
        }
    }

    /**
     * start is the grid index of the first row in log, for example 50 for the second page.
     */
    public void setLog(int start, List<Map<FIELD_ID, String>> log) {
        logGrid.setRowData(start, log);
    }

    public <COLUMN extends LogColumn<FIELD_ID, ?>> void setColumns(
        List<COLUMN> columns) {
        logGrid.setColumns(columns);
    }

    /**
     * Sets the total row count, which the pager uses to work out the number of pages.
     */
    public void setLogEntriesCount(int logEntryCount) {
        logGrid.setRowCount(logEntryCount);
    }

    @UiHandler("fromTimeBox")
    public void onFromTimeBoxValueChanged(ValueChangeEvent<Date> event) {
        onFilterValuesChanged();
    }

    /**
     * Picking an end date switches the mode to "date" so that the date takes effect.
     */
    @UiHandler("endTimeBox")
    public void onEndTimeBoxValueChanged(ValueChangeEvent<Date> event) {
        endTimeModeBox.setSelectedIndex(END_TIME_MODE_DATE_INDEX);
        onFilterValuesChanged();
    }

    /**
     * Switching to "end" clears the date. Switching to "date" with an empty box fills in the
     * current time, so hasEndTimestamp becomes true at once.
     */
    @UiHandler("endTimeModeBox")
    public void onEndTimeModeBoxSelectionChanged(ChangeEvent event) {
        if (END_TIME_MODE_LAST_ENTRY_VALUE.equals(getEndTimeModeBoxSelectedValue())) {
            endTimeBox.setValue(null);
        } else {
            Date value = endTimeBox.getValue();
            if (value == null) {
                endTimeBox.setValue(new Date());
            }
        }
        onFilterValuesChanged();
    }

    /**
     * Passing true forces a range-change event even if the range is already 0..pageSize, so the
     * data provider reloads page one before the listener hears of the change.
     */
    private void onFilterValuesChanged() {
        logGrid.setVisibleRangeAndClearData(new Range(0,
            logGrid.getPageSize()), true);
        listener.onAuditLogFilterValuesChanged();
    }

    @UiHandler("clearLogButton")
    public void onClearLogButtonClicked(ClickEvent e) {
        // Only OK acts: the listener clears the log first, and then the grid reset reloads page
        // one through the data provider.
        new ConfirmDialog(ghMessages.auditLogPanel_clearingDialogInfo(),
            new ConfirmDialog.ResponseCallback() {
                @Override
                public void ok() {
                    listener.clearAuditLog();
                    logGrid.setVisibleRangeAndClearData(new Range(0,
                        logGrid.getPageSize()), true);
                }

                @Override
                public void cancel() {
                }
            }).center();
    }

    /**
     * Turns each change of the grid's visible range into one listener request for rows start to
     * start+length.
     */
    public class AuditLogDataProvider extends
        AsyncDataProvider<Map<FIELD_ID, String>> {

        private final AuditLogPanelListener<FIELD_ID> listener;
        private final AuditLogPanel<FIELD_ID> panel;

        public AuditLogDataProvider(AuditLogPanel<FIELD_ID> panel,
            AuditLogPanelListener<FIELD_ID> listener) {
            this.panel = panel;
            this.listener = listener;
        }

        @Override
        protected void onRangeChanged(HasData<Map<FIELD_ID, String>> display) {
            final Range range = display.getVisibleRange();
            final int start = range.getStart();
            final int length = range.getLength();
            listener.refreshAuditLogEntriesAsync(panel, start, length);
        }

    }

    interface AuditLogPanelUiBinder extends UiBinder<Widget, AuditLogPanel<?>> {
    }

    /**
     * Reloads the grid's current range without moving back to page one or clearing the rows first.
     */
    public void refreshData() {
        dataProvider.onRangeChanged(logGrid);
    }

    /**
     * Maps the column index 4 to the description column's style name, for example apply(4), and
     * gives "" for every other index.
     */
    @Override
    public String apply(Integer i) {
        if (i == DESCRIPTION_COLUMN_INDEX) {
            return Client.getResources().style().auditLogDescriptionColumn();
        }
        return "";
    }

}
