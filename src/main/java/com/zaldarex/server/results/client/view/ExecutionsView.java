/*
 * Renders test executions in a cell grid with eight columns: start time, end time, status, test
 * cycle, root suite, parent scenario, environment and label. The start time, test cycle and root
 * suite cells are hash links into the results place, built from the presenter's current place, so
 * the presenter must be set before any row is rendered. Rows come from the data provider that
 * setExecutionInstances attaches; the view holds no row data of its own.
 */
package com.zaldarex.server.results.client.view;

import com.google.gwt.cell.client.SafeHtmlCell;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.DataGrid;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.container.client.DateFormatter;
import com.zaldarex.server.container.client.HtmlTemplates;
import com.zaldarex.server.container.client.PlaceHistoryMapper;
import com.zaldarex.server.container.client.widget.i18nSimplePager;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.place.Results;
import com.zaldarex.server.results.shared.datamodel.ExecutionStatus;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;

public class ExecutionsView extends Composite implements IExecutionsView {

    interface Binder extends UiBinder<Widget, ExecutionsView> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    @UiField
    DataGrid<Execution> executionsGrid;
    
    @UiField
    i18nSimplePager pager;

    private Presenter presenter;

    private static final HtmlTemplates HTML_TEMPLATES = GWT.create(HtmlTemplates.class);

    /**
     * Set by setExecutionInstances; once the grid is registered as its display, the provider
     * pushes rows into executionsGrid.
     */
    private AbstractDataProvider<Execution> executionInstances;

	/**
	 * Formats the long start and end timestamps into display text.
	 */
	protected DateFormatter dateFormatter;

    public ExecutionsView(DateFormatter dateFormatter) {
    	this.dateFormatter = dateFormatter;
        initWidget(binder.createAndBindUi(this));
        // Below 930 pixels the grid keeps its width and scrolls instead of squeezing the eight
        // columns.
        executionsGrid.setMinimumTableWidth(930, Style.Unit.PX);
        executionsGrid.addColumn(new Column<Execution, SafeHtml>(new SafeHtmlCell()) {
            @Override
            public SafeHtml getValue(Execution execution) {
            	// The href is "#" plus the Results place identifier, ":" and the token of a child
            	// of the current place for this execution's id; with identifier R and token T it
            	// reads #R:T. The link text is the formatted start time.
            	return HTML_TEMPLATES.a(
										UriUtils.fromTrustedString(
											"#" +
											PlaceHistoryMapper.getPlaceIdentifier(Results.class) + ":" +
											presenter.getPlace().createChild(execution.getId()).getToken()),
										dateFormatter.formatTimestamp(execution.getStartTime()));
            }
        }, ghMessages.executionsView_startTime());
        executionsGrid.addColumn(new Column<Execution, String>(new TextCell()) {
            @Override
            public String getValue(Execution execution) {
                return dateFormatter.formatTimestamp(execution.getEndTime());
            }
        }, ghMessages.executionsView_endTime());
        executionsGrid.addColumn(new Column<Execution, SafeHtml>(new SafeHtmlCell()) {
            @Override
            public SafeHtml getValue(Execution execution) {
                ExecutionStatus status = execution.getStatus();
                // A missing status gives an empty cell; switching on a null enum would throw
                // NullPointerException.
                if (status == null) {
                    return SafeHtmlUtils.EMPTY_SAFE_HTML;
                }
                // FAILED and PASSED get styled, localized text from the templates; any other
                // status shows its name, escaped as plain text.
                switch (status) {
                case FAILED:
                    return HTML_TEMPLATES.failedText(ghMessages.executionsView_failed());
                case PASSED:
                    return HTML_TEMPLATES.passedText(ghMessages.executionsView_passed());
                default:
                    return SafeHtmlUtils.fromString(status.getName());
                }
            }
        }, ghMessages.executionsView_status());
        executionsGrid.addColumn(new Column<Execution, SafeHtml>(new SafeHtmlCell()) {
            @Override
            public SafeHtml getValue(Execution execution) {
                // Without a test cycle the cell is empty; otherwise the link opens a root place
                // for the cycle's id with search type TEST_CYCLE and shows the cycle name.
                if (execution.getTestCycle() == null) {
                    return SafeHtmlUtils.EMPTY_SAFE_HTML;
                }
                return HTML_TEMPLATES.a(
										UriUtils.fromTrustedString(
											"#" +
											PlaceHistoryMapper.getPlaceIdentifier(Results.class) + ":" +
											presenter.getPlace().createRoot(execution.getTestCycle().getId(),
												ResultsSearchType.TEST_CYCLE).getToken()),
										execution.getTestCycle().getName());
            }
        }, ghMessages.executionsView_testCycle());
        executionsGrid.addColumn(new Column<Execution, SafeHtml>(new SafeHtmlCell()) {
            @Override
            public SafeHtml getValue(Execution execution) {
            	// Same pattern as the test cycle column, but keyed by the root suite's id with
            	// search type SUITE.
            	if (execution.getRootSuite() == null) {
            		return SafeHtmlUtils.EMPTY_SAFE_HTML;
            	}
                return HTML_TEMPLATES.a(
										UriUtils.fromTrustedString(
											"#" +
											PlaceHistoryMapper.getPlaceIdentifier(Results.class) + ":" +
											presenter.getPlace().createRoot(execution.getRootSuite().getId(),
												ResultsSearchType.SUITE).getToken()),
										execution.getRootSuite().getName());
            }
        }, ghMessages.executionsView_rootSuite());
        // TextCell escapes the plain strings in this column and the next two.
        executionsGrid.addColumn(new Column<Execution, String>(new TextCell()) {
            @Override
            public String getValue(Execution execution) {
                return execution.getParentScenario();
            }
        }, ghMessages.executionsView_parentScenatio());
        executionsGrid.addColumn(new Column<Execution, String>(new TextCell()) {
            @Override
            public String getValue(Execution execution) {
                return execution.getEnvironment();
            }
        }, ghMessages.executionsView_environment());
        executionsGrid.addColumn(new Column<Execution, String>(new TextCell()) {
            @Override
            public String getValue(Execution execution) {
                return execution.getLabel();
            }
        }, ghMessages.executionsView_label());
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setExecutionInstances(AbstractDataProvider<Execution> instances) {
        // Registers the grid as a display of the provider, which then supplies the rows for the
        // grid's visible range.
        executionInstances = instances;
        executionInstances.addDataDisplay(executionsGrid);
    }

}
