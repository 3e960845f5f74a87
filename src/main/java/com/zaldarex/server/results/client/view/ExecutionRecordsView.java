/*
 * Shows a tree of execution records as an indented table in the upper half of a split panel, with
 * the selected record's reports as frame tabs below. setRootExecutionRecord rebuilds the grid and
 * selects the first record row. Selecting a row shows a loading label and asks the presenter for
 * that record; the presenter answers through setReports and setSelectedReport. A row-to-record map
 * links clicks back to records, and frames are cached by report name. The splitter height is read
 * from global preferences on construction and written back by saveState.
 */
package com.zaldarex.server.results.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.SimplePager;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.SplitLayoutPanel;
import com.google.gwt.user.client.ui.TabLayoutPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Preferences;
import com.zaldarex.server.container.client.widget.ButtonBarWidget;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.widget.IndentedLabel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ExecutionRecordsView extends Composite implements IExecutionRecordsView {

    interface Binder extends UiBinder<Widget, ExecutionRecordsView> {
    }

    /**
     * CSS class names from the UiBinder template: executionRecord marks every record row,
     * selectedExecutionRecord marks the one highlighted row.
     */
    public interface Style extends CssResource {

        String executionRecord();

        String selectedExecutionRecord();
        
        String reportFrame();
    }
    
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * Key under Preferences.GLOBAL holding the north panel height in pixels as a decimal string,
     * written by saveState and read by the constructor.
     */
    private static final String SPLITTER_POSITION_PREFERENCE = "RESULTS_SPLITTER_POSITION";

    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    Style style;
    @UiField
    Grid executionRecordsGrid;
    @UiField
    DeckLayoutPanel executionReportsDeck;
    @UiField
    Label loadingReportsLabel;
    @UiField
    TabLayoutPanel executionReportTabs;
    @UiField
    SplitLayoutPanel splitter;
    @UiField
    ScrollPanel northScrollPanel;

    private Presenter presenter;

    /**
     * Maps a grid row index to the record shown there; the header row and the initial loading row
     * are never entered, so lookups for them return null and clicks on them select nothing.
     */
    private final Map<Integer, ExecutionRecord> executionRecordsRowNumbers = new HashMap<Integer, ExecutionRecord>();
    
    /**
     * Reports last passed to setReports, in tab order; null before the first call and after
     * clearReports, which turns setSelectedReport into a no-op.
     */
    private List<ExecutionReport> executionReports;
    
    /**
     * Frames cached by report name, so a report shown again reuses its Frame instead of getting a
     * new one; entries are only ever added.
     */
    private final Map<String, Frame> frames = new HashMap<String, Frame>();

    public ExecutionRecordsView() {
        initWidget(binder.createAndBindUi(this));
        // The grid starts as the header plus one row holding the loading text; that row has no
        // record mapping and is dropped when setRootExecutionRecord clears the grid.
        displayExecutionRecordsHeader();
        executionRecordsGrid.resizeRows(executionRecordsGrid.getRowCount() + 1);
        executionRecordsGrid.setText(executionRecordsGrid.getRowCount() - 1, 0, ghMessages.executionRecordsView_loading());
        
        // A missing or non-numeric preference makes Integer.valueOf throw NumberFormatException,
        // which is swallowed so the template's default splitter size stays in place.
        String splitterSizeString = Client.getPreferences().get(Preferences.GLOBAL, SPLITTER_POSITION_PREFERENCE);
        try {
            int splitterSize = Integer.valueOf(splitterSizeString);
            splitter.setWidgetSize(northScrollPanel, splitterSize);
        } catch (NumberFormatException e) {
        }
        
        // Adds previous and next page buttons to the shared main-window button bar; their handlers
        // call the presenter, so setPresenter must run before the user can click them.
        ButtonBarWidget buttonBar = Client.getMainWindowPresenter().getView().getButtonBar();
        buttonBar.addImageButton(
                ((SimplePager.Resources) GWT.create(SimplePager.Resources.class)).simplePagerPreviousPage(),
                new ClickHandler() {

                    @Override
                    public void onClick(ClickEvent event) {
                        presenter.onPreviousButtonClick();
                    }

                });
        buttonBar.addImageButton(
                ((SimplePager.Resources) GWT.create(SimplePager.Resources.class)).simplePagerNextPage(),
                new ClickHandler() {

                    @Override
                    public void onClick(ClickEvent event) {
                        presenter.onNextButtonClick();
                    }

                });
        buttonBar.addSpacer();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setRootExecutionRecord(ExecutionRecord executionRecord) {
        // Shrinks the grid to the header row and empties the row map, so rows and mappings from
        // the previous tree are gone before the header is written again.
        clearExecutionRecords();
        displayExecutionRecordsHeader();
        // Walks the tree depth first, adding a container's row before its children; for example, a
        // suite holding a scenario with two tests gives row 1 suite (indent 0), row 2 scenario
        // (1), rows 3 and 4 tests (2).
        executionRecord.accept(new ExecutionRecordVisitor() {

            // Nesting depth of the record being added; raised around a container's children and
            // lowered afterwards, so siblings share one level.
            private int indentLevel = 0;
            
            @Override
            public void visit(ContainerExecutionRecord container) {
                addExecutionRecord(container);
                indentLevel++;
                for (ExecutionRecord child : container.getChildren()) {
                    child.accept(this);
                }
                indentLevel--;
            }

            @Override
            public void visit(TestExecutionRecord test) {
                addExecutionRecord(test);
            }

            @Override
            public void visit(StubExecutionRecord stub) {
                addExecutionRecord(stub);
            }

            @Override
            public void visit(UnknownTypeExecutionRecord record) {
                addExecutionRecord(record);
            }

            // Appends a row at the current row count, so row numbers follow visit order, and
            // stores the row-to-record mapping that clicks rely on.
            private void addExecutionRecord(ExecutionRecord executionRecord) {
                int row = executionRecordsGrid.getRowCount();
                executionRecordsGrid.resizeRows(row + 1);
                executionRecordsGrid.getRowFormatter().addStyleName(row, style.executionRecord());
                
                executionRecordsRowNumbers.put(row, executionRecord);
                
                for (ExecutionRecordsGridColumn col : ExecutionRecordsGridColumn.values()) {
                    SafeHtml cellValue = col.getCellValue(executionRecord);
                    // Indentable columns below the root get an IndentedLabel widget carrying the
                    // depth; other columns and the root row get the plain HTML.
                    if (col.isIndentable() && indentLevel > 0) {
                        IndentedLabel label = new IndentedLabel(cellValue, indentLevel);
                        executionRecordsGrid.setWidget(row, col.getColumnIndex(), label);
                    } else {
                        executionRecordsGrid.setHTML(row, col.getColumnIndex(), cellValue);
                    }
                }
            }

        });
        // Row 1 is the root record, the first row after the header, so it is highlighted and sent
        // to the presenter straight away.
        onExecutionRecordGridClick(1);
    }

    /**
     * Resizes to exactly one row, with one column per ExecutionRecordsGridColumn, dropping all
     * rows below; then writes each column's header text into row 0.
     */
    private void displayExecutionRecordsHeader() {
        executionRecordsGrid.resize(1, ExecutionRecordsGridColumn.values().length);
        for (ExecutionRecordsGridColumn col : ExecutionRecordsGridColumn.values()) {
            executionRecordsGrid.setText(0, col.getColumnIndex(), col.getHeader());
        }
    }

    @Override
    public void clearExecutionRecords() {
        // Leaves only row 0, with the column count reset, and empties the row map;
        // setRootExecutionRecord writes the header text again afterwards.
        executionRecordsGrid.clear();
        executionRecordsGrid.resizeColumns(ExecutionRecordsGridColumn.values().length);
        executionRecordsGrid.resizeRows(1);
        executionRecordsRowNumbers.clear();
    }

    @Override
    public void setReports(List<ExecutionReport> reports) {
        executionReports = reports;
        executionReportTabs.clear();
        // Each report gets its tab and an empty panel immediately, while creating and filling the
        // frame is deferred with scheduleFinally.
        for (final ExecutionReport report : reports) {
            final SimplePanel panel = new SimplePanel();
            Scheduler.get().scheduleFinally(new Scheduler.ScheduledCommand() {
                @Override
                public void execute() {
                    // Takes the cached Frame for this report's name and resets it to about:blank
                    // before the nested command sets the report URL.
                    final Frame frame = getFrame(report);
                    frame.setUrl("about:blank");
                    frame.setHeight("100%");
                    frame.setWidth("100%");
                    
                    // load the report only after the blank page has been set
                    Scheduler.get().scheduleFinally(new Scheduler.ScheduledCommand() {
                        @Override
                        public void execute() {
                            frame.setUrl(report.getURL());
                        }
                    });
                    
                    style.reportFrame();
                    panel.add(frame);
                }
            });
            // Tab order matches list order, which setSelectedReport relies on when it turns a
            // report into a tab index.
            executionReportTabs.add(panel, report.getName());
        }
        // Replaces the loading label, shown when a row was selected, with the tabs.
        executionReportsDeck.setWidget(executionReportTabs);
    }

    /**
     * Returns the cached Frame for the report's name, or creates and caches one; reports with the
     * same name get the same Frame.
     */
    private Frame getFrame(ExecutionReport report) {
        if (frames.containsKey(report.getName())) {
            return frames.get(report.getName());
        }
        else {
            Frame frame = new Frame();
            frames.put(report.getName(), frame);
            return frame;
        }
    }

    @Override
    public void setSelectedReport(ExecutionReport report) {
        if (executionReports != null) {
            // indexOf compares with the reports' equals; a report not in the list gives -1, which
            // falls to the else branch and is logged rather than thrown.
            int index = executionReports.indexOf(report);
            if (index >= 0 && index < executionReportTabs.getWidgetCount()) {
                executionReportTabs.selectTab(index);
            }
            else {
                Logger.getLogger(ExecutionRecordsView.class.getName()).severe("Could not select report at index " + index + ": " + report.getName());
            }
        }
    }
    
    @Override
    public void clearReports() {
        // Nulling the list makes later setSelectedReport calls do nothing until setReports runs
        // again; cached frames are kept.
        executionReports = null;
        executionReportTabs.clear();
    }

    @UiHandler("executionRecordsGrid")
    public void onExecutionRecordsGridClick(ClickEvent event) {
        // Only the row index is used; clicking the header row highlights it but finds no record,
        // so the presenter is not called.
        HTMLTable.Cell cell = executionRecordsGrid.getCellForEvent(event);
        int row = cell.getRowIndex();
        onExecutionRecordGridClick(row);
    }
    
    private void onExecutionRecordGridClick(int row) {
        setSelectedRowStyle(row);
        
        ExecutionRecord executionRecord = executionRecordsRowNumbers.get(row);
        if (executionRecord != null) {
            // The loading label stays until the presenter answers with setReports, which puts the
            // tabs back.
            executionReportsDeck.setWidget(loadingReportsLabel);
            presenter.onExecutionRecordSelected(executionRecord);
        }
    }

    private void setSelectedRowStyle(int row) {
        HTMLTable.RowFormatter rowFormatter = executionRecordsGrid.getRowFormatter();
        // Removes the highlight from every row first, so at most one row carries it.
        for (int i = 0; i < executionRecordsGrid.getRowCount(); i++) {
            rowFormatter.removeStyleName(i, style.selectedExecutionRecord());
        }
        rowFormatter.addStyleName(row, style.selectedExecutionRecord());
    }

    @Override
    public void saveState() {
        // Current pixel height of the north panel, used as the splitter size the next time the
        // view is constructed.
        int splitterSize = northScrollPanel.getOffsetHeight();
        Client.getPreferences().set(Preferences.GLOBAL, SPLITTER_POSITION_PREFERENCE, String.valueOf(splitterSize));
    }

}
