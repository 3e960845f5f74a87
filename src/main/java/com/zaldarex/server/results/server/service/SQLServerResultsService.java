/*
 * Implements the results service for one database provider. It delegates statement creation to
 * SQLServerResultsSource and builds an execution-record tree from the returned rows.
 * fetchExecutionRecords loads the root record and passes its runs holder to
 * populateChildrenIfExist. That method queries each record's children and classifies every row by
 * its type column, recursing into container rows.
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

public class SQLServerResultsService extends AbstractResultsService implements ResultsService {

    public SQLServerResultsService(DatabaseDescriptor databaseDescriptor, File resultsDir)
            throws UnknownAlgorithmException, InvalidPasswordException {
        super(DatabaseDescriptor.Provider.SQLSERVER, databaseDescriptor, resultsDir);
    }

    @Override
    protected PreparedStatement createFetchChildrenStatement(Connection connection, long parentExecutionId) throws SQLException {
        return SQLServerResultsSource.createFetchChildrenStatement(connection, parentExecutionId);
    }

    @Override
    protected ExecutionRecord fetchExecutionRecords(long executionId, Connection connection) throws SQLException {
        // Only the first row becomes the root record; null is returned when the execution ID
        // matches no row.
        final ResultSet resultSet = SQLServerResultsSource.createFetchExecutionStatement(connection, executionId).executeQuery();
        if (resultSet.next()) {
            final ExecutionRecord rootExecutionRecord = createExecutionRecordFrom(resultSet);
            // Children are attached under the root's runs holder, not directly under the root
            // record.
            populateChildrenIfExist(rootExecutionRecord.getRunsHolder(), connection);
            return rootExecutionRecord;
        }
        return null;
    }

    private void populateChildrenIfExist(ExecutionRecord parent, Connection connection) throws SQLException {
        // try-with-resources closes this level's statement and result set. Each recursive call
        // opens a new pair while the outer pair is still open, so one pair is held per level of
        // tree depth.
        try (PreparedStatement childrenStatement = createFetchChildrenStatement(connection, parent.getExecutionId());
             ResultSet resultSet = childrenStatement.executeQuery()) {
        while(resultSet.next()) {
            ExecutionRecord executionRecord;
            final String type = resultSet.getString("type");
            // Rows are classified by type. Test rows become test records and either stub type
            // becomes a stub record, and neither is queried for children. Rows with no type are
            // containers that are expanded recursively, and any other type is dropped.
            if ("test_resource".equals(type)) {
                executionRecord = createTestExecutionRecord(resultSet);
            } else if ("stub_resource".equals(type) || "datbase_stub_resource".equals(type)) {
                executionRecord = createStubExecutionRecord(resultSet);
            } else if (type == null) {
                // A non-null value in column 12 marks a suite row. The suite record takes that
                // value as its path, and a scenario record built from the same row becomes its
                // child. The scenario record, not the suite, is the one whose children are
                // fetched.
                final String path = resultSet.getString(12);
                if (path != null) {
                    executionRecord = createSuiteExecutionRecord(resultSet, path);
                    final ExecutionRecord scenarioExecutionRecord = createScenarioExecutionRecord(resultSet);
                    executionRecord.addToChildren(scenarioExecutionRecord);
                    populateChildrenIfExist(scenarioExecutionRecord, connection);
                } else {
                    // Without that value, the row becomes a scenario record built from columns 10
                    // and 11, and its own children are fetched.
                    executionRecord = createExecutionRecord(ExecutionRecord.Type.SCENARIO, resultSet.getString(10),resultSet.getString(11), resultSet);
                    populateChildrenIfExist(executionRecord, connection);
                }
            } else {
                executionRecord = null;
            }
            if (executionRecord != null) {
                parent.addToChildren(executionRecord);
            }
        }
        }
    }

    @Override
    protected ResultsSource createResultsSource(DataSource dataSource, File reportsDir) {
        return new SQLServerResultsSource(dataSource, reportsDir);
    }

}
