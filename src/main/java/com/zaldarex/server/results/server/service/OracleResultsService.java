/*
 * Builds an ExecutionRecord tree for one execution from Oracle. It reuses the subtree query of
 * OracleResultsSource and the record factories of the base class. fetchExecutionRecords reads the
 * rows once in id order, makes the first row the root, and attaches each later row to the record
 * registered under its parent_id.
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
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

public class OracleResultsService extends AbstractResultsService implements ResultsService {

    public OracleResultsService(DatabaseDescriptor databaseDescriptor, File reportsDir) throws UnknownAlgorithmException, InvalidPasswordException {
        super(DatabaseDescriptor.Provider.ORACLE, databaseDescriptor, reportsDir);
    }

    @Override
    protected PreparedStatement createFetchChildrenStatement(Connection con, long executionId) throws SQLException {
        // Sharing the exact SQL with OracleResultsSource means the column positions read below
        // follow that query's layout.
        return OracleResultsSource.createFetchChildrenStatement(con, executionId);
    }

    @Override
    protected ExecutionRecord fetchExecutionRecords(final long executionId, Connection con) throws SQLException {
        // Both resources close automatically. The connection belongs to the caller.
        try (PreparedStatement stmt = createFetchChildrenStatement(con, executionId);
             ResultSet rs = stmt.executeQuery()) {

        ExecutionRecord result = null;
        ExecutionRecord scenarioRecord = null;
        Map<Long, ExecutionRecord> nodesById = new HashMap<Long, ExecutionRecord>();

        // The first row is the root execution itself
        if (rs.next()) {
            result = createExecutionRecordFrom(rs);
            // Rows whose parent is the root are attached to the root's runs holder, not to the
            // root record itself.
            nodesById.put(result.getExecutionId(), result.getRunsHolder());

            // Parents are found only among rows already read, so this relies on each parent having
            // a lower id than its children under the query's ORDER BY id.
            while (rs.next()) {
                String type = rs.getString("type");
                ExecutionRecord next = null;
                if ("test_resource".equals(type)) {
                    next = createTestExecutionRecord(rs);
                } else if ("stub_resource".equals(type) || "datbase_stub_resource".equals(type)) {
                    next = createStubExecutionRecord(rs);
                } else if (type == null) { // Suite or scenario
                    String name = rs.getString(10);
                    String suitePath = rs.getString(12);
                    // One suite row yields two records: the suite goes under the parent and the
                    // scenario under the suite. The scenario is registered at once so that nested
                    // rows attach to it.
                    if (suitePath != null) {
                        next = createSuiteExecutionRecord(rs, suitePath);
                        scenarioRecord = createScenarioExecutionRecord(rs);
                        next.addToChildren(scenarioRecord);
                        nodesById.put(scenarioRecord.getExecutionId(), scenarioRecord);
                    } else {
                        next = createExecutionRecord(ExecutionRecord.Type.SCENARIO, name, rs.getString(11), rs);
                    }
                } else {
                    // Rows with any other non-null type are neither attached nor registered.
                    continue;
                }

                if (next != null) {
                    long pk = rs.getLong(2);

                    ExecutionRecord parent = nodesById.get(pk);
                    // A row whose parent is not registered is left out of the tree but is still
                    // registered below.
                    if (parent != null) {
                        parent.addToChildren(next);
                    }
                    // This guard keeps any record already registered under this id, such as the
                    // scenario added for a suite row.
                    if (!nodesById.containsKey(next.getExecutionId())) {
                            nodesById.put(next.getExecutionId(), next);
                    }

                }
            }
        }

        // Null when the query returns no rows, which happens when no execution has the given id.
        return result;
        }
    }

    @Override
    protected ResultsSource createResultsSource(final DataSource ds, File reportsDir) {
        return new OracleResultsSource(ds, reportsDir);
    }

}
