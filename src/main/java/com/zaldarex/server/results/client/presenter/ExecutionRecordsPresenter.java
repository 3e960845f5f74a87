/*
 * Drives the execution records view: it loads the root record tree, loads the reports of the
 * record the user selects, and moves to the previous or next execution. Each data call goes
 * through ExecutionRecordsDataProvider with a DefaultAsyncCallback that updates the view only in
 * onSuccess. Previous and next keep the current Results place's path and filters and change only
 * the execution id through createChild, using the session's PlaceController. When no neighbour
 * exists, an alert is shown instead.
 */
package com.zaldarex.server.results.client.presenter;

import com.google.gwt.core.client.GWT;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.results.client.datamodel.ExecutionRecordsDataProvider;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.place.Results;
import com.zaldarex.server.results.client.view.IExecutionRecordsView;

import java.util.List;

public class ExecutionRecordsPresenter implements IExecutionRecordsView.Presenter {

    private final IExecutionRecordsView view;

    private final ExecutionRecordsDataProvider dataProvider;

    private final Results place;

    private final String baseURL;

    private final IClientSessionContext clientSessionContext;
    
    /**
     * Holds the last alert, so previous and next don't open a second one while it is still
     * showing.
     */
    private AlertDialog alertDialog;

    /**
     * Created once through GWT deferred binding and shared by all instances.
     */
    private final static GHMessages ghMessages = GWT.create(GHMessages.class);
    
    public ExecutionRecordsPresenter(IExecutionRecordsView view, ExecutionRecordsDataProvider dataProvider, Results resultsPlace, String baseURL, IClientSessionContext clientSessionContext) {
        this.view = view;
        this.dataProvider = dataProvider;
        this.place = resultsPlace;
        this.baseURL = baseURL;
        this.clientSessionContext = clientSessionContext;
    }

    public void start() {
        dataProvider.getExecutionRecords(new DefaultAsyncCallback<IExecutionRecordsView.ExecutionRecord>() {

            @Override
            public void onSuccess(IExecutionRecordsView.ExecutionRecord rootExecutionRecord) {
                // The new tree is set first, then the reports are cleared, so no report is shown
                // until a record is selected.
                view.setRootExecutionRecord(rootExecutionRecord);
                view.clearReports();
            }
        });
    }

    @Override
    public void onExecutionRecordSelected(IExecutionRecordsView.ExecutionRecord executionRecord) {
        dataProvider.listReports(baseURL, executionRecord, new DefaultAsyncCallback<List<IExecutionRecordsView.ExecutionReport>>() {

            @Override
            public void onSuccess(List<IExecutionRecordsView.ExecutionReport> reports) {
                view.setReports(reports);
                // The first report is selected automatically; an empty list leaves nothing
                // selected.
                if (!reports.isEmpty()) {
                    view.setSelectedReport(reports.get(0));
                }
            }
        });
    }

    public void saveState() {
        view.saveState();
    }

    @Override
    public void onPreviousButtonClick() {
        dataProvider.lookupPreviousExecution(new DefaultAsyncCallback<Long>() {

            @Override
            public void onSuccess(Long executionId) {
                // Both null and 0 mean no earlier execution. Any other id navigates to that
                // execution under the same path and filters.
                if (executionId != null && executionId != 0) {
                    clientSessionContext.getPlaceController().goTo(place.createChild(executionId));
                } else {
                    // A new alert is created only when none exists yet or the previous one is no
                    // longer showing.
                    if (alertDialog == null || !alertDialog.isShowing()) {
                        alertDialog = new AlertDialog(ghMessages.executionRecordsPresenter_noEarlierExecution(), ghMessages.executionRecordsPresenter_noEarlierExecutionFound());
                    }
                }
            }
        });
    }

    @Override
    public void onNextButtonClick() {
        dataProvider.lookupNextExecution(new DefaultAsyncCallback<Long>() {

            @Override
            public void onSuccess(Long executionId) {
                // Mirrors onPreviousButtonClick, using the later-execution lookup and messages.
                if (executionId != null && executionId != 0) {
                    clientSessionContext.getPlaceController().goTo(place.createChild(executionId));
                } else {
                    if (alertDialog == null || !alertDialog.isShowing()) {
                        alertDialog = new AlertDialog(ghMessages.executionRecordsPresenter_noLaterExecution(), ghMessages.executionRecordsPresenter_noLaterExecutionFound());
                    }
                }
            }
        });
    }

}
