/*
 * Holds the current Results place for the executions view, which reads it through getPlace, and
 * hands the view its data through setExecutionsDataProvider; start does nothing.
 */
package com.zaldarex.server.results.client.presenter;

import com.zaldarex.server.results.client.datamodel.ExecutionsDataProvider;
import com.zaldarex.server.results.client.place.Results;
import com.zaldarex.server.results.client.view.IExecutionsView;

public class ExecutionsPresenter implements IExecutionsView.Presenter {

    private final IExecutionsView view;

    private Results place;
    
    public ExecutionsPresenter(IExecutionsView view, Results place) {
        this.view = view;
        this.place = place;
    }

    public void start() {
    }

    /**
     * Gives the view only the provider's abstract data provider, not the provider itself.
     */
    public void setExecutionsDataProvider(ExecutionsDataProvider executionsDataProvider) {
        view.setExecutionInstances(executionsDataProvider.getAbstractDataProvider());
    }

    @Override
    public Results getPlace() {
        return place;
    }

    /**
     * Only replaces the place that getPlace returns; the view is not updated here.
     */
    public void setPlace(Results place) {
        this.place = place;
    }
}
