/*
 * Declares the localized strings for the results screens as a GWT Messages interface. The client
 * gets an implementation through GWT.create, as ExecutionRecordsPresenter does, and each method
 * returns its text for the current locale. The prefix before the underscore matches the client
 * class that uses the string, as executionRecordsFactory_passed is used in
 * ExecutionRecordsFactory. Methods that take parameters insert those arguments into their message
 * text.
 */
package com.zaldarex.server.results.client.nls;

import com.google.gwt.i18n.client.Messages;

public interface GHMessages extends Messages
{
	/**
	 * ExecutionRecordsFactory uses this and the passed string below as the status text of test and
	 * stub records whose wire status is FAILED or PASSED.
	 */
	public String executionRecordsFactory_failed();	
	public String executionRecordsFactory_passed();
	
	public String executionRecordsGridColumn_endTime();
	
	public String executionRecordsGridColumn_failed();
	
	public String executionRecordsGridColumn_name();
	
	public String executionRecordsGridColumn_passed();
	
	public String executionRecordsGridColumn_startTime();
	
	public String executionRecordsGridColumn_status();
	
	public String executionRecordsGridColumn_totalIterations();
	
	/**
	 * This string and the next are the title and body of the alert ExecutionRecordsPresenter shows
	 * when no earlier execution exists. The noLater pair below does the same for the next button.
	 */
	public String executionRecordsPresenter_noEarlierExecution();

	public String executionRecordsPresenter_noEarlierExecutionFound();
	
	public String executionRecordsPresenter_noLaterExecution();
	
	public String executionRecordsPresenter_noLaterExecutionFound();
	
	public String executionRecordsView_loading();

	public String executionsView_endTime();
	
	public String executionsView_environment();

	public String executionsView_label();

	public String executionsView_parentScenatio();
	
	public String executionsView_rootSuite();
	
	public String executionsView_startTime();
	
	public String executionsView_status();
	
	public String executionsView_passed();
	public String executionsView_failed();
	
	public String executionsView_testCycle();
		
	public String loadingAppModelItem_loading();

	public String results_results();

	/**
	 * Takes the database name and the rendered search type, and labels the breadcrumb of a
	 * database-level Results place that has a search type.
	 */
	public String results_databaseAndSearchType(String databaseName, String searchType);
			
	/**
	 * Breadcrumb label for a Results place that carries an execution id.
	 */
	public String results_selectedExecution();

	public String resultsGalleryDataProviderImpl_noResultsMatched();

	public String resultsWebContentProvider_results();
	
	public String executionRecourdsView_loadingReports();
	
	public String resultsGalleryView_database();

	public String resultsGalleryView_type();

	public String resultsGalleryView_from();

	public String resultsGalleryView_name();

	public String resultsGalleryView_to();

	public String resultsGalleryView_search();
	
	public String resultsSearchTypeRenderer_stubs();

	public String resultsSearchTypeRenderer_suites();

	public String resultsSearchTypeRenderer_tests();

	public String resultsSearchTypeRenderer_testCycles();

	public String resultsGalleryView_noDatabaseConfigured();

	public String resultsGalleryDataProviderImpl_failedLoadResults();

	/**
	 * Takes the database name and inserts it into the message text.
	 */
	public String resultsGalleryPresenter_CouldNotFindDatabaseDescriptor(String databaseName);
}
