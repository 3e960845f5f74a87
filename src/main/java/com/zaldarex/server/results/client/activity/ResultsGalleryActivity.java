/*
 * Builds the results gallery page. Each start creates a fresh session context bound to this
 * activity's event bus, an executions view and presenter for the place, and a gallery view. The
 * gallery view shares one selection model with the gallery data provider. All of these go to a
 * gallery presenter that is then started. Equality compares the current place, and once start has
 * run that place is read back from the presenter. Two gallery activities therefore match when they
 * show equal places, even if the presenter has changed its place since construction.
 */
package com.zaldarex.server.results.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.JavascriptDateFormatter;
import com.zaldarex.server.container.client.sessioncontext.CustomClientSessionContext;
import com.zaldarex.server.results.client.datamodel.ResultsGalleryDataProvider;
import com.zaldarex.server.results.client.datamodel.ResultsGalleryDataProviderImpl;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.place.Results;
import com.zaldarex.server.results.client.presenter.ExecutionsFactory;
import com.zaldarex.server.results.client.presenter.ExecutionsPresenter;
import com.zaldarex.server.results.client.presenter.ResultsGalleryPresenter;
import com.zaldarex.server.results.client.view.ExecutionsView;
import com.zaldarex.server.results.client.view.IResultsGalleryView;
import com.zaldarex.server.results.client.view.ResultsGalleryView;

/**
 * Activity for rendering the browsing/searching Results page
 */
public class ResultsGalleryActivity extends AbstractActivity {

	private static final GHMessages RESULTS_MESSAGES = GWT.create(GHMessages.class);

	private ResultsGalleryPresenter presenter;
	private Results place;

	public ResultsGalleryActivity(Results place) {
		this.place = place;
	}

	@Override
	public void start(AcceptsOneWidget panel, EventBus eventBus) {
		CustomClientSessionContext clientSessionContext = new CustomClientSessionContext();
		clientSessionContext.setEventBus(eventBus);

		ExecutionsView executionsView = new ExecutionsView(new JavascriptDateFormatter());
		ExecutionsPresenter executionsPresenter = new ExecutionsPresenter(executionsView, this.place);
		executionsView.setPresenter(executionsPresenter);

		// The same selection model instance goes to both the view and the data provider, so a
		// selection made in the view is seen by the provider.
		SingleSelectionModel<IResultsGalleryView.AppModelItem> selectionModel = new SingleSelectionModel<IResultsGalleryView.AppModelItem>();
		IResultsGalleryView view = new ResultsGalleryView(executionsView, selectionModel,
				RESULTS_MESSAGES);

		ResultsGalleryDataProvider resultsGalleryDataProvider = new ResultsGalleryDataProviderImpl(
				Client.getDispatcher(), new ExecutionsFactory(), selectionModel, RESULTS_MESSAGES);
		presenter = new ResultsGalleryPresenter(view, clientSessionContext,
				Client.getPreferences(), resultsGalleryDataProvider, executionsPresenter,
				RESULTS_MESSAGES, place);
		view.setPresenter(presenter);
		panel.setWidget(view);

		presenter.start();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on the class, so every instance hashes alike. This stays
		// consistent with equals even though the compared place can change after the presenter
		// starts.
		result = prime * result + ResultsGalleryActivity.class.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResultsGalleryActivity other = (ResultsGalleryActivity) obj;
		// Goes through getPlace rather than the field, so each side compares its presenter's
		// current place.
		if (getPlace() == null) {
			if (other.getPlace() != null)
				return false;
		} else if (!getPlace().equals(other.getPlace()))
			return false;
		return true;
	}

	public Results getPlace() {
		// Before start the presenter is null and the constructor's place is returned. Afterwards
		// the field is overwritten with the presenter's place on every call.
		if (presenter != null) {
			place = presenter.getPlace();
		}
		return place;
	}

}
