/*
 * Converts a list of wire executions into view executions once, through the factory, at
 * construction time. The result is wrapped in a ListDataProvider that displays can attach to.
 */
package com.zaldarex.server.results.client.datamodel;

import com.google.gwt.view.client.AbstractDataProvider;
import com.google.gwt.view.client.ListDataProvider;
import com.zaldarex.server.results.client.presenter.ExecutionsFactory;
import com.zaldarex.server.results.client.view.IExecutionsView;
import com.zaldarex.server.results.shared.datamodel.WireExecution;

import java.util.List;

/**
 * Given a list of {@link WireExecution}s, provides a list of {@link ExecutionImpl}s
 */
public final class ExecutionsDataProviderImpl implements ExecutionsDataProvider {

	private final ListDataProvider<IExecutionsView.Execution> listDataProvider;

	public ExecutionsDataProviderImpl(ExecutionsFactory factory, List<WireExecution> executions) {
		listDataProvider = new ListDataProvider<IExecutionsView.Execution>(factory.createModel(executions));
	}

	/**
	 * Returns the same provider on every call, so all attached displays share one list.
	 */
	@Override
	public AbstractDataProvider<IExecutionsView.Execution> getAbstractDataProvider() {
		return listDataProvider;
	}

}
