/*
 * Builds the execution tree for a MySQL results database as ExecutionRecord objects, using the
 * statements defined in MySQLResultsSource. It fetches the root execution row and then recursively
 * adds test, stub, scenario and suite-wrapped scenario children beneath it. It also provides a
 * pooled BoneCP data source that caps connections and retires idle ones.
 */
package com.zaldarex.server.results.server.service;

import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.security.util.password.InvalidPasswordException;
import com.zaldarex.server.container.server.security.util.password.Password;
import com.zaldarex.server.container.server.security.util.password.UnknownAlgorithmException;
import com.zaldarex.server.results.server.datamodel.ExecutionRecord;
import com.jolbox.bonecp.BoneCPDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

/**
 * Database service for MySQL results/test data.
 */
public class MySQLResultsService extends AbstractResultsService implements ResultsService {

    public MySQLResultsService(DatabaseDescriptor databaseDescriptor, File resultsDir) throws UnknownAlgorithmException, InvalidPasswordException {
        super(DatabaseDescriptor.Provider.MYSQL, databaseDescriptor, resultsDir);
    }

    @Override
    protected PreparedStatement createFetchChildrenStatement(Connection connection, long parentExecutionId) throws SQLException {
        return MySQLResultsSource.createFetchChildrenStatement(connection, parentExecutionId);
    }

    @Override
    protected ExecutionRecord fetchExecutionRecords(long executionId, Connection connection) throws SQLException {
        // Get root (the execution id passed in).

        try (PreparedStatement preparedStatement = MySQLResultsSource.createFetchExecutionStatement(connection, executionId);
             ResultSet resultSet = preparedStatement.executeQuery()) {
        if(resultSet.next()) {
            ExecutionRecord rootExecutionRecord = createExecutionRecordFrom(resultSet);
            // Children hang under the root's runs holder, which matches the DB2 service, so both
            // databases produce trees of the same shape.
            populateChildrenIfExist(rootExecutionRecord.getRunsHolder(), connection);
            return rootExecutionRecord;
        }
        }

        // Reached only when no row exists for the id, so null means an unknown execution.
        return null;
    }

    @SuppressWarnings("Duplicates")
    private void populateChildrenIfExist(ExecutionRecord parent, Connection connection) throws SQLException {
        try (PreparedStatement childrenStatement = createFetchChildrenStatement(connection, parent.getExecutionId());
             ResultSet resultSet = childrenStatement.executeQuery()) {
        while (resultSet.next()) {
            ExecutionRecord executionRecord;
            final String type = resultSet.getString("type");
            if ("test_resource".equals(type)) {
                executionRecord = createTestExecutionRecord(resultSet);
            } else if ("stub_resource".equals(type) || "datbase_stub_resource".equals(type)) {
                executionRecord = createStubExecutionRecord(resultSet);
            } else {
                // Scenario likely.
                if(type == null) {
                    // if the scenario was run as part of a suite:
                    String path = resultSet.getString(12);
                    // A non-null column 12 on a row with no type is the suite display name, so a
                    // suite record is placed above the scenario record.
                    if(path!=null) {
                        // Add an additional suite node for scenario:
                        executionRecord = createSuiteExecutionRecord(resultSet, path);
                        // Add scenario to that node
                        ExecutionRecord scenarioExecutionRecord = createScenarioExecutionRecord(resultSet);
                        executionRecord.addToChildren(scenarioExecutionRecord);
                        populateChildrenIfExist(scenarioExecutionRecord, connection);
                    } else {
                        // Column 10 is the scenario name and column 11 its uniqueid, both filled
                        // only for rows without a type.
                        executionRecord = createExecutionRecord(ExecutionRecord.Type.SCENARIO, resultSet.getString(10), resultSet.getString(11), resultSet);
                        populateChildrenIfExist(executionRecord, connection);
                    }


                } else {
                    // Rows with an unrecognized non-null type, and their subtrees, are left out of
                    // the tree.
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
        return new MySQLResultsSource(dataSource, reportsDir);
    }


    /**
     * Create a pooled BoneCP data source from the given connection settings.
     */
    @Override
    protected DataSource createDataSource(String databaseDriver, String databaseURLString, String databaseUserString, Password databasePassword) {
        // With one partition of 0 to 10 connections, the pool holds at most 10 connections and
        // opens none until first use.
        final BoneCPDataSource dataSource = new BoneCPDataSource();
        dataSource.setDriverClass(databaseDriver);
        dataSource.setJdbcUrl(databaseURLString);
        dataSource.setUsername(databaseUserString);
        dataSource.setPassword(databasePassword.getPassword());
        // Idle connections are tested every 60 minutes and retired after 240 minutes idle.
        dataSource.setIdleConnectionTestPeriod(60, TimeUnit.MINUTES);
        dataSource.setIdleMaxAge(240, TimeUnit.MINUTES);
        dataSource.setMaxConnectionsPerPartition(10);
        dataSource.setMinConnectionsPerPartition(0);
        dataSource.setPartitionCount(1);
        // The pool grows 2 connections at a time, and it caches up to 100 prepared statements.
        dataSource.setAcquireIncrement(2);
        dataSource.setStatementsCacheSize(100);
        // With zero release helper threads, connections are returned to the pool on the calling
        // thread.
        dataSource.setReleaseHelperThreads(0);
        return dataSource;
    }

}
