/*
 * Singleton executions provider whose backing list is always empty, for use when there are no
 * executions to show.
 */
package com.zaldarex.server.results.client.datamodel;

import com.google.gwt.view.client.AbstractDataProvider;
import com.google.gwt.view.client.ListDataProvider;
import com.zaldarex.server.results.client.view.IExecutionsView;

/**
 * An empty data provider for {@link IExecutionsView.Execution}s
 */

public class EmptyExecutionsDataProvider implements ExecutionsDataProvider {

	private static EmptyExecutionsDataProvider instance = new EmptyExecutionsDataProvider();

	private EmptyExecutionsDataProvider() {
	}

	public static EmptyExecutionsDataProvider getInstance() {
		return instance;
	}

	/**
	 * A new empty ListDataProvider is built on each call, so displays attached to one result do
	 * not share it with displays attached to another.
	 */
	@Override
	public AbstractDataProvider<IExecutionsView.Execution> getAbstractDataProvider() {
		return new ListDataProvider<IExecutionsView.Execution>();
	}

}
