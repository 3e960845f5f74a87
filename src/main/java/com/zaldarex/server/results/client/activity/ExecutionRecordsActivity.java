/*
 * Builds the execution-records screen for one Results place. It creates a view, a data provider
 * backed by the shared dispatcher and a records factory, and a presenter that takes the host page
 * base URL and the client session context. It then shows the view in the panel and starts the
 * presenter. Stopping the activity clears the main window's button bar.
 */
package com.zaldarex.server.results.client.activity;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.JavascriptDateFormatter;
import com.zaldarex.server.results.client.datamodel.ExecutionRecordsDataProviderImpl;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.place.Results;
import com.zaldarex.server.results.client.presenter.ExecutionRecordsFactory;
import com.zaldarex.server.results.client.presenter.ExecutionRecordsPresenter;
import com.zaldarex.server.results.client.view.ExecutionRecordsView;

public class ExecutionRecordsActivity implements Activity {

	private static final GHMessages RESULTS_MESSAGES = GWT.create(GHMessages.class);

	private final Results resultsPlace;
	private ExecutionRecordsPresenter presenter;

	public ExecutionRecordsActivity(Results resultsPlace) {
		this.resultsPlace = resultsPlace;
	}

	@Override
	public String mayStop() {
		// Returning null lets navigation away go ahead without a confirmation prompt.
		return null;
	}

	@Override
	public void onCancel() {
		// No-op
	}

	@Override
	public void onStop() {
		Client.getMainWindowPresenter().getView().getButtonBar().clear();
	}

	@Override
	public void start(AcceptsOneWidget panel, EventBus eventBus) {
		ExecutionRecordsView view = new ExecutionRecordsView();
		ExecutionRecordsDataProviderImpl dataProvider = new ExecutionRecordsDataProviderImpl(
				resultsPlace, Client.getDispatcher(), new ExecutionRecordsFactory(
						new JavascriptDateFormatter(), RESULTS_MESSAGES));
		presenter = new ExecutionRecordsPresenter(view, dataProvider, resultsPlace,
				GWT.getHostPageBaseURL(), Client.getClientSessionContext());
		
		// The view is linked back to its presenter before it is placed in the panel and before the
		// presenter starts.
		view.setPresenter(presenter);
		panel.setWidget(view);

		// Starting comes last, so the presenter runs with its view already attached.
		presenter.start();
	}

}
