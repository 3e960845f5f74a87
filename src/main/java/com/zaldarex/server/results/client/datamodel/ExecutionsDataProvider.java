package com.zaldarex.server.results.client.datamodel;

import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.results.client.view.IExecutionsView;

/**
 * Provides a list of {@link ExecutionImpl}s
 */
public interface ExecutionsDataProvider {

	/**
	 * @return a data provider for the list of {@link ExecutionImpl}s
	 */
	AbstractDataProvider<IExecutionsView.Execution> getAbstractDataProvider();

}
