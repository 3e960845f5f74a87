/*
 * Builds the execution tree for a DB2 results database as ExecutionRecord objects. It reads the
 * requested root row first, then descends one query per parent through the children of each
 * scenario. Each child row becomes a test, stub, scenario or suite-wrapped scenario record
 * according to its type and path columns. The SQL text for these queries lives in
 * DB2ResultsSource. A search for test cycle executions by name and start-time window is also
 * provided here.
 */
package com.zaldarex.server.results.server.service;

import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.security.util.password.InvalidPasswordException;
import com.zaldarex.server.container.server.security.util.password.UnknownAlgorithmException;
import com.zaldarex.server.results.server.datamodel.ExecutionRecord;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Database service for DB2 results/test data.
 */
public class DB2ResultsService extends AbstractResultsService implements ResultsService {

    public DB2ResultsService(DatabaseDescriptor databaseDescriptor, File resultsDir) throws UnknownAlgorithmException, InvalidPasswordException {
        super(DatabaseDescriptor.Provider.DB2, databaseDescriptor, resultsDir);
    }

    @Override
    protected PreparedStatement createFetchChildrenStatement(Connection connection, long parentExecutionId) throws SQLException {
        // Delegates so that this service and DB2ResultsSource run the same children query and rely
        // on the same column order.
        return DB2ResultsSource.createFetchChildrenStatement(connection, parentExecutionId);
    }

    @Override
    protected ExecutionRecord fetchExecutionRecords(long executionId, Connection connection) throws SQLException {

        // Get root (the execution id passed in).

        final PreparedStatement preparedStatement = DB2ResultsSource.createFetchExecutionStatement(connection, executionId);
        // The root query filters on one execution id, so at most the first row is used to build
        // the root record.
        final ResultSet resultSet = preparedStatement.executeQuery();
        if(resultSet.next()) {
            ExecutionRecord rootExecutionRecord = createExecutionRecordFrom(resultSet);
            // Children are attached under the root's runs holder rather than the root itself, so
            // the tree below the root is filled in one recursive pass.
            populateChildrenIfExist(rootExecutionRecord.getRunsHolder(), connection);
            return rootExecutionRecord;
        }

        // No row for the id yields null, so callers must treat null as an unknown execution.
        return null;
    }

    @SuppressWarnings("Duplicates")
    private void populateChildrenIfExist(ExecutionRecord parent, Connection connection) throws SQLException {
        try (PreparedStatement childrenStatement = createFetchChildrenStatement(connection, parent.getExecutionId());
             ResultSet resultSet = childrenStatement.executeQuery()) {
        while (resultSet.next()) {
            ExecutionRecord executionRecord;
            // Read by the column label "type", which is the appmodeltype uniqueid from the detail
            // join; it is null when the execution has no detail row.
            final String type = resultSet.getString("type");
            if ("test_resource".equals(type)) {
                executionRecord = createTestExecutionRecord(resultSet);
            } else if ("stub_resource".equals(type) || "datbase_stub_resource".equals(type)) {
                executionRecord = createStubExecutionRecord(resultSet);
            } else {
                // Scenario likely.
                if (type == null) {
                    // if the scenario was run as part of a suite:
                    String path = resultSet.getString(12);
                    if(path!=null) {
                        // Add an additional suite node for scenario:
                        executionRecord = createSuiteExecutionRecord(resultSet, path);
                        // Add scenario to that node
                        ExecutionRecord scenarioExecutionRecord = createScenarioExecutionRecord(resultSet);
                        executionRecord.addToChildren(scenarioExecutionRecord);
                        populateChildrenIfExist(scenarioExecutionRecord, connection);
                    } else {
                        // Column 10 is the scenario display name and column 11 its uniqueid, both
                        // filled only when the row has no type.
                        executionRecord = createExecutionRecord(ExecutionRecord.Type.SCENARIO, resultSet.getString(10), resultSet.getString(11), resultSet);
                        populateChildrenIfExist(executionRecord, connection);
                    }


                } else {
                    // A non-null type other than the test and stub types is dropped, so that
                    // execution and its subtree are left out of the tree.
                    executionRecord = null;
                }
            }
            if(executionRecord != null) {
                parent.addToChildren(executionRecord);
            }
        }
        }
    }

    /**
     * Create an instance of a {@code ResultsSource} for this results service.
     *
     * @param reportsDir the root directory where static reports are stored.
     */
    @Override
    protected ResultsSource createResultsSource(DataSource dataSource, File reportsDir) {
        return new DB2ResultsSource(dataSource, reportsDir);
    }

    /**
     * Create a statement to fetch summaries of TestCycle executions
     * @param connection the JDBC connection to DB2
     * @param name the name, matched as a substring of the test cycle name
     * @param startTime inclusive lower bound on the execution start time
     * @param endTime exclusive upper bound on the execution start time
     * @return the prepared statement
     */
    @Override
    protected PreparedStatement createFetchTestCycleExecutionsStatement(Connection connection, String name, long startTime, long endTime) throws SQLException {
        // The cast nulls keep the column list, with its names and types, in the shape the caller
        // reads, even though DB2 has no value for those columns here. An execution with several
        // labels appears once per label, and one without labels has a null label.
        PreparedStatement preparedStatement = connection.prepareStatement(
                "SELECT cast(null as int) parent_id, " +
                        "tc.id test_cycle_id, " +
                        "tc.display test_cycle_name, " +
                        "cast(null as varchar(128)) test_cycle, " +
                        "cast(null as varchar(128)) test_cycle_execution_id, " +
                        "cast(null as char) root_suite, " +
                        "e.root_id root_execution_id, " +
                        "cast(null as char) root_type, " +
                        "cast(null as char) parent_scenario, " +
                        "eami.display environment, " +
                        "e.id execution_id, " +
                        "e.start_time, " +
                        "e.end_time, " +
                        "s.display status, " +
                        "l.label " +
                        "FROM test_cycle tc, " +
                        "execution e " +
                        "LEFT JOIN execution_label l ON e.id = l.execution_id " +
                        "LEFT JOIN status s ON s.id = e.status_id " +
                        "LEFT JOIN appmodelitem eami ON eami.id = e.environment " +
                        "WHERE tc.display like ? " +
                        "AND e.start_time >= ? " +
                        "AND e.start_time < ? " +
                        "AND tc.execution_id = e.id " +
                        "ORDER BY e.start_time, e.end_time");
        // Wrapping the name in % makes LIKE match it anywhere, so "nightly" matches "Nightly
        // build" only if case also matches; any % or _ in the name also act as wildcards.
        preparedStatement.setString(1, "%" + name + "%");
        preparedStatement.setLong(2, startTime);
        preparedStatement.setLong(3, endTime);
        return preparedStatement;
    }
}
