/*
 * Defines the per-database results operations: navigating app-model and execution-record trees,
 * stepping to the previous or next execution, and generating locale-specific reports. It also
 * returns a generated report or resource as a File. The REST controller uses only the two report
 * getters and reads the returned file as UTF-8 text.
 */
package com.zaldarex.server.results.server.service;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.results.server.datamodel.AppModelTree;
import com.zaldarex.server.results.server.datamodel.ExecutionRecordTree;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;

import java.io.File;
import java.util.Locale;

public interface ResultsService {
    AppModelTree getAppModelTree(long databaseId, long executionId, ResultsSearchType type, String content) throws ServerSideException;

    ExecutionRecordTree getExecutionRecordTree(long starterId) throws ServerSideException;

    Long getPreviousExecution(long executionRecord) throws ServerSideException;

    Long getNextExecution(long executionRecord) throws ServerSideException;

    void generateTestReportsIfNeeded(long executionRecordId, Locale locale);

    void generateScenarioReportsIfNeeded(long executionRecordId, Locale locale);

    File getScenarioReport(long executionRecordId, Report report, Locale locale);

    File getTestReport(long executionRecordId, Report report, Locale locale);

    File getResource(String path);
}
