package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IExecutionRecordsView;

/**
 * Implementation of an {@link IExecutionRecordsView.ExecutionReport}: a report of an execution record and its URL
 */
public class ExecutionReportImpl implements IExecutionRecordsView.ExecutionReport {

	/**
	 * Immutable pair of a display name and a URL, both fixed at construction and not checked.
	 */
	private final String name;
	private final String url;

	public ExecutionReportImpl(String name, String url) {
		this.name = name;
		this.url = url;
	}

	@Override
	public String getURL() {
		return url;
	}

	@Override
	public String getName() {
		return name;
	}

}
