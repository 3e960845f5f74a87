/*
 * Asynchronous contract for loading an execution record, its report links, and the ids of the
 * executions before and after it. Each result or failure arrives through the callback passed in.
 */
package com.zaldarex.server.results.client.datamodel;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.zaldarex.server.results.client.view.IExecutionRecordsView;

import java.util.List;

public interface ExecutionRecordsDataProvider {

	public void getExecutionRecords(AsyncCallback<IExecutionRecordsView.ExecutionRecord> delegateCallback);

	public void listReports(String baseURL, IExecutionRecordsView.ExecutionRecord executionRecord,
			AsyncCallback<List<IExecutionRecordsView.ExecutionReport>> delegateCallback);

	public void lookupPreviousExecution(AsyncCallback<Long> callback);

	public void lookupNextExecution(AsyncCallback<Long> callback);

}
