/*
 * Fetches the data behind the execution-records screen through the dispatcher, for the execution
 * named by the place. Each public method first resolves the results database descriptor, then
 * sends its own action with that descriptor. Failures at either step pass straight to the caller's
 * callback. The descriptor is found by matching a name taken from the place against the server's
 * list of descriptors, then cached in a field so later calls skip that round trip. To list
 * reports, the code visits the record to pick the wire record type to send. It then turns each
 * returned pair into a report whose URL is prefixed with the base URL.
 */
package com.zaldarex.server.results.client.datamodel;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.shared.action.GetDatabaseDescriptorsAction;
import com.zaldarex.server.container.shared.action.GetDatabaseDescriptorsResult;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.results.client.place.Results;
import com.zaldarex.server.results.client.presenter.ExecutionRecordsFactory;
import com.zaldarex.server.results.client.view.IExecutionRecordsView;
import com.zaldarex.server.results.shared.action.GetExecutionRecordsAction;
import com.zaldarex.server.results.shared.action.GetExecutionRecordsResult;
import com.zaldarex.server.results.shared.action.GetNextExecutionAction;
import com.zaldarex.server.results.shared.action.GetNextExecutionResult;
import com.zaldarex.server.results.shared.action.GetPreviousExecutionAction;
import com.zaldarex.server.results.shared.action.GetPreviousExecutionResult;
import com.zaldarex.server.results.shared.action.ListReportsAction;
import com.zaldarex.server.results.shared.action.ListReportsResult;
import com.zaldarex.server.results.shared.datamodel.WireExecutionRecord;

import java.util.ArrayList;
import java.util.List;

public class ExecutionRecordsDataProviderImpl implements ExecutionRecordsDataProvider {

	private final Results place;
	private final IDispatcher dispatcher;
	private final ExecutionRecordsFactory factory;
	/**
	 * Cached descriptor: null until the first successful lookup, after which every action reuses
	 * it. A failed lookup leaves it null, so the next call asks the server again.
	 */
	private WireResultsDatabaseDescriptor database;

	public ExecutionRecordsDataProviderImpl(Results place, IDispatcher dispatcher,
			ExecutionRecordsFactory factory) {
		this.place = place;
		this.dispatcher = dispatcher;
		this.factory = factory;
	}

	/**
	 * Loads the execution record
	 */
	@Override
	public void getExecutionRecords(final AsyncCallback<IExecutionRecordsView.ExecutionRecord> delegateCallback) {
		// Without an execution id there is nothing to fetch, so the caller fails at once and no
		// request is sent.
		if (place.getExecutionId() == null) {
			delegateCallback.onFailure(new ServerSideException("No execution was identified"));
		} else {
			resolveDatabase(new AsyncCallback<WireResultsDatabaseDescriptor>() {

				@Override
				public void onSuccess(WireResultsDatabaseDescriptor descriptor) {
					loadExecutionRecords(delegateCallback, descriptor);
				}

				@Override
				public void onFailure(Throwable caught) {
					delegateCallback.onFailure(caught);
				}
			});
		}
	}

	/**
	 * Answers either from the cache, synchronously, or after one GetDatabaseDescriptorsAction
	 * round trip. The callback can therefore run before or after this method returns.
	 */
	private void resolveDatabase(final AsyncCallback<WireResultsDatabaseDescriptor> callback) {
		if (database == null) {
			dispatcher.execute(new GetDatabaseDescriptorsAction(),
					new AsyncCallback<GetDatabaseDescriptorsResult>() {

						@Override
						public void onSuccess(GetDatabaseDescriptorsResult result) {
							String databaseName = place.getDatabaseName();
							// A null or empty database name falls back to the first element of the
							// executable entity path; for example, the path ["Alpha", "Suite1"]
							// gives "Alpha". If the path is empty as well, the lookup goes ahead
							// with the name unchanged.
							if (databaseName == null || "".equals(databaseName)) {
								if (!place.getExecutableEntityPath().isEmpty()) {
									databaseName = place.getExecutableEntityPath().get(0);
								}
							}
							boolean foundDescriptor = false;
							for (WireResultsDatabaseDescriptor descriptor : result
									.getResultsDatabaseDescriptors()) {
								// The first descriptor whose name matches exactly wins. It is
								// cached before the callback runs, so work started from that
								// callback already finds it in the field.
								if (descriptor.getName().equals(databaseName)) {
									database = descriptor;
									foundDescriptor = true;
									callback.onSuccess(descriptor);
									break;
								}
							}
							// The failure message quotes the name that was tried, which may be the
							// fallback taken from the path.
							if (!foundDescriptor) {
								callback.onFailure(new ServerSideException(
										"Could not find database descriptor \"" + databaseName
												+ "\". Please export the database connection details "
												+ "from the project of that name, or navigate from "
												+ "the main 'Results' page."));
							}
						}

						@Override
						public void onFailure(Throwable caught) {
							callback.onFailure(caught);
						}
					});
		} else {
			callback.onSuccess(database);
		}

	}

	/**
	 * Sends GetExecutionRecordsAction for the place's execution id and turns the wire result into
	 * the view model with the factory.
	 */
	private void loadExecutionRecords(final AsyncCallback<IExecutionRecordsView.ExecutionRecord> callback,
			WireResultsDatabaseDescriptor descriptor) {
		dispatcher.execute(new GetExecutionRecordsAction(descriptor, place.getExecutionId()),
				new AsyncCallback<GetExecutionRecordsResult>() {

					@Override
					public void onSuccess(GetExecutionRecordsResult result) {
						IExecutionRecordsView.ExecutionRecord executionRecord = factory.createModel(result);
						callback.onSuccess(executionRecord);
					}

					@Override
					public void onFailure(Throwable caught) {
						callback.onFailure(caught);
					}
				});
	}

	@Override
	public void listReports(final String baseURL, final IExecutionRecordsView.ExecutionRecord executionRecord,
			final AsyncCallback<List<IExecutionRecordsView.ExecutionReport>> delegateCallback) {

		resolveDatabase(new AsyncCallback<WireResultsDatabaseDescriptor>() {

			@Override
			public void onSuccess(WireResultsDatabaseDescriptor databaseDescriptor) {
				loadReports(baseURL, databaseDescriptor, executionRecord, delegateCallback);
			}

			@Override
			public void onFailure(Throwable caught) {
				delegateCallback.onFailure(caught);
			}
		});
	}

	private void loadReports(final String baseURL,
			final WireResultsDatabaseDescriptor databaseDescriptor,
			final IExecutionRecordsView.ExecutionRecord executionRecord,
			final AsyncCallback<List<IExecutionRecordsView.ExecutionReport>> delegateCallback) {
		// One callback serves whichever ListReportsAction the visitor below sends. Each report URL
		// is the base URL with the pair's second value appended directly, with no separator added;
		// for example, base B and path P give B+P.
		final AsyncCallback<ListReportsResult> callback = new AsyncCallback<ListReportsResult>() {
			@Override
			public void onFailure(Throwable caught) {
				delegateCallback.onFailure(caught);
			}

			@Override
			public void onSuccess(ListReportsResult result) {
				// Reports keep the order in which the server returned them, and the first pair
				// value is passed on unchanged.
				List<IExecutionRecordsView.ExecutionReport> reports = new ArrayList<>();
				for (Pair<String, String> reportEntry : result.getReportUrls()) {
					reports.add(new ExecutionReportImpl(reportEntry.getFirst(), baseURL
							+ reportEntry.getSecond()));
				}
				delegateCallback.onSuccess(reports);
			}
		};

		// Maps each record kind to the wire record type sent with ListReportsAction. Container
		// records are visited a second time to tell suites, scenarios and test cycles apart, and
		// each of these sends the container's own id.
		executionRecord.accept(new IExecutionRecordsView.ExecutionRecordVisitor() {
			@Override
			public void visit(final IExecutionRecordsView.ContainerExecutionRecord execution) {
				execution.accept(new IExecutionRecordsView.ContainerExecutionRecordVisitor() {
							@Override
							public void visit(IExecutionRecordsView.SuiteExecutionRecord suite) {
								dispatcher.execute(
										new ListReportsAction(databaseDescriptor, execution.getId(),
												WireExecutionRecord.WireExecutionRecordType.SUITE),
										callback);
							}
							@Override
							public void visit(IExecutionRecordsView.ScenarioExecutionRecord scenario) {
								dispatcher.execute(
										new ListReportsAction(databaseDescriptor, execution.getId(),
												WireExecutionRecord.WireExecutionRecordType.SCENARIO),
										callback);
							}
							@Override
							public void visit(IExecutionRecordsView.TestCycleExecutionRecord testCycle) {
								dispatcher.execute(
										new ListReportsAction(databaseDescriptor, execution.getId(),
												WireExecutionRecord.WireExecutionRecordType.TEST_CYCLE),
										callback);
							}
						});
			}
			@Override
			public void visit(IExecutionRecordsView.TestExecutionRecord execution) {
				dispatcher.execute(new ListReportsAction(databaseDescriptor, execution.getId(),
						WireExecutionRecord.WireExecutionRecordType.TEST), callback);
			}
			@Override
			public void visit(IExecutionRecordsView.StubExecutionRecord execution) {
				dispatcher.execute(new ListReportsAction(databaseDescriptor, execution.getId(),
						WireExecutionRecord.WireExecutionRecordType.STUB), callback);
			}
			// An unknown record type sends no request, so the delegate callback is not called for
			// it.
			@Override
			public void visit(IExecutionRecordsView.UnknownTypeExecutionRecord record) {
			}

		});
	}

	/**
	 * Resolves the database, then asks the server for the execution before the place's execution,
	 * and passes the returned id through as a Long.
	 */
	@Override
	public void lookupPreviousExecution(final AsyncCallback<Long> callback) {
		resolveDatabase(new AsyncCallback<WireResultsDatabaseDescriptor>() {

			@Override
			public void onSuccess(WireResultsDatabaseDescriptor descriptor) {
				loadPreviousExecution(callback, descriptor);
			}

			@Override
			public void onFailure(Throwable caught) {
				callback.onFailure(caught);
			}
		});
	}

	private void loadPreviousExecution(final AsyncCallback<Long> callback,
			WireResultsDatabaseDescriptor descriptor) {
		dispatcher.execute(new GetPreviousExecutionAction(descriptor, place.getExecutionId()),
				new AsyncCallback<GetPreviousExecutionResult>() {

					@Override
					public void onSuccess(GetPreviousExecutionResult result) {
						callback.onSuccess(result.getExecutionId());
					}

					@Override
					public void onFailure(Throwable caught) {
						callback.onFailure(caught);
					}
				});
	}

	/**
	 * Same flow as lookupPreviousExecution, but with GetNextExecutionAction, to find the execution
	 * after the place's execution.
	 */
	@Override
	public void lookupNextExecution(final AsyncCallback<Long> callback) {
		resolveDatabase(new AsyncCallback<WireResultsDatabaseDescriptor>() {

			@Override
			public void onSuccess(WireResultsDatabaseDescriptor descriptor) {
				loadNextExecution(callback, descriptor);
			}

			@Override
			public void onFailure(Throwable caught) {
				callback.onFailure(caught);
			}
		});
	}

	private void loadNextExecution(final AsyncCallback<Long> callback,
			WireResultsDatabaseDescriptor descriptor) {
		dispatcher.execute(new GetNextExecutionAction(descriptor, place.getExecutionId()),
				new AsyncCallback<GetNextExecutionResult>() {

					@Override
					public void onSuccess(GetNextExecutionResult result) {
						callback.onSuccess(result.getExecutionId());
					}

					@Override
					public void onFailure(Throwable caught) {
						callback.onFailure(caught);
					}
				});
	}

}
