/*
 * Reads execution results from a SQL database and builds them into a tree of result-detail
 * objects. Two static factories prepare queries with their parameter already bound: one for a
 * single execution row, one for all direct children of a parent execution. Each query classifies a
 * row by the item type joined from detail_execution. When no detail row exists, it pulls scenario,
 * suite and test-cycle names through correlated subqueries. fetchChildren walks the tree
 * depth-first, attaching test, stub, suite and scenario nodes to their parent and recursing into
 * each scenario.
 */
package com.zaldarex.server.results.server.service;

import com.talnoro.ghTester.results.model.AbstractExecutedResourceDetails;
import com.talnoro.ghTester.results.model.ExecutedStubDetails;
import com.talnoro.ghTester.results.model.ExecutedSuiteDetails;
import com.talnoro.ghTester.results.model.ExecutedTestDetails;
import com.talnoro.ghTester.results.model.NotesSupport;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * The string concatenation with + in the inner query is SQL Server syntax, so these statements
 * depend on that dialect.
 */
public class SQLServerResultsSource extends ResultsSource {

    private static final Logger log = Logger.getLogger(SQLServerResultsSource.class.getName());

    public SQLServerResultsSource(DataSource dataSource, File reportsDirectory) {
        super(dataSource, reportsDirectory);
    }
    
    /**
     * The caller must execute and close the returned statement. Columns 10–15 come from subqueries
     * only when de.type is NULL, meaning the row has no detail_execution entry. Otherwise column
     * 12 is built as '/' + parent display + '/' + item display; for example, parent "Tests" and
     * item "Login" give "/Tests/Login". Column 16 is non-null only when a note row was joined.
     */
    public static PreparedStatement createFetchExecutionStatement(Connection connection, long executionRecordId) throws SQLException {
        PreparedStatement fetchChildren = connection.prepareStatement("SELECT "
                + "e.id, "
                + "e.parent_id, "
                + "e.start_time, "
                + "e.end_time, "
                + "de.type, "
                + "de.total_iterations, "
                + "de.failed_iterations, "
                + "de.failed_count, "
                + "de.status, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT display FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id) ELSE NULL END, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT uniqueid FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id) ELSE NULL END, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT su.display FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id) ELSE de.path END, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT su.uniqueid FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id) ELSE de.uniqueid END, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT tc.display FROM test_cycle tc WHERE tc.execution_id = e.id) ELSE NULL END, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT tc.id FROM test_cycle tc WHERE tc.execution_id = e.id) ELSE NULL END, "
                + "n.execution_id "
                + " FROM execution e LEFT OUTER JOIN ("
                + "    SELECT de.execution_id, at.uniqueid as type, de.total_iterations, de.failed_iterations, de.failed_count, s.display as status, '/' + aip.display + '/' + ai.display as path, ai.uniqueid "
                + "   FROM execution e, detail_execution de, appmodelitem aip, appmodelitem ai, appmodeltype at, status s "
                + "   where e.id = de.execution_id AND de.appmodelitem_id = ai.id AND ai.appmodeltype_id = at.id AND e.status_id = s.id AND aip.id = ai.parent_id "
                + ") de ON de.execution_id = e.id LEFT OUTER JOIN execution_note n ON e.id = n.execution_id "
                + "WHERE e.id = ? ORDER BY id");
        // Binds the single placeholder, the execution id in the WHERE clause.
        fetchChildren.setLong(1, executionRecordId);
        return fetchChildren;
    }

    /**
     * Uses the same select list as createFetchExecutionStatement but without the two test-cycle
     * columns, so the note marker is column 14. It matches rows by parent_id rather than id, and
     * ORDER BY id returns siblings in id order.
     */
    public static PreparedStatement createFetchChildrenStatement(Connection connection, long parentExecutionId) throws SQLException {
        PreparedStatement fetchChildren = connection.prepareStatement("SELECT "
                + "e.id, "
                + "e.parent_id, "
                + "e.start_time, "
                + "e.end_time, "
                + "de.type, "
                + "de.total_iterations, "
                + "de.failed_iterations, "
                + "de.failed_count, "
                + "de.status, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT display FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id) ELSE NULL END, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT uniqueid FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id) ELSE NULL END, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT su.display FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id) ELSE de.path END, "
                + "CASE WHEN de.type IS NULL THEN ( SELECT su.uniqueid FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id) ELSE de.uniqueid END, "
                + "n.execution_id "
                + " FROM execution e LEFT OUTER JOIN ("
                + "    SELECT de.execution_id, at.uniqueid as type, de.total_iterations, de.failed_iterations, de.failed_count, s.display as status, '/' + aip.display + '/' + ai.display as path, ai.uniqueid "
                + "   FROM execution e, detail_execution de, appmodelitem aip, appmodelitem ai, appmodeltype at, status s "
                + "   where e.id = de.execution_id AND de.appmodelitem_id = ai.id AND ai.appmodeltype_id = at.id AND e.status_id = s.id AND aip.id = ai.parent_id "
                + ") de ON de.execution_id = e.id LEFT OUTER JOIN execution_note n ON e.id = n.execution_id "
                + "WHERE e.parent_id = ? ORDER BY id");
        // Binds the parent execution id to the only placeholder.
        fetchChildren.setLong(1, parentExecutionId);
        return fetchChildren;
    }

    /**
     * The root's primary key is the numeric scheme-specific part of its URI; for example, a part
     * of "42" queries children of execution 42. A non-numeric part, an SQL error or any other
     * exception is logged at SEVERE and swallowed. Any rows handled before the failure stay
     * attached.
     */
    @Override
    protected void fetchChildren(Connection cn, AbstractExecutedResourceDetails rootParent) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            long rootPk = Long.valueOf(rootParent.getURI().getSchemeSpecificPart()).longValue();
            stmt = createFetchChildrenStatement(cn, rootPk);
            rs = stmt.executeQuery();
            // parents maps an execution id to its detail node. It is looked up with each row's
            // parent_id and extended with each scenario node created below.
            Map<Long, AbstractExecutedResourceDetails> parents = new_HashMap(rootPk, rootParent);
            while (rs.next()) {
                long parentPk = rs.getLong(2);
                AbstractExecutedResourceDetails parent = parents.get(parentPk);
                // Column positions follow the select list of createFetchChildrenStatement.
                Long id = getLong(rs, 1);
                Long startTime = getLong(rs, 3);
                Long endTime = getLong(rs, 4);
                String type = rs.getString(5);
                Integer totalIterations = getInteger(rs, 6);
                String failedIterations = rs.getString(7);
                Integer failedIterationCount = getInteger(rs, 8);
                String status = rs.getString(9);
                String name = rs.getString(10);
                String scenarioId = rs.getString(11);
                String path = rs.getString(12);
                String resourceId = rs.getString(13);
                // Only nullness matters here, since it is passed to NotesSupport as a has-notes
                // flag.
                Object notesPk = rs.getObject(14);

                // Test and stub rows are built for the parent without keeping the reference, and
                // nothing recurses into them. Rows with no recognised type and a null name create
                // nothing.
                if ("test_resource".equals(type)) {
                    new ExecutedTestDetails(parent, id, path, startTime, endTime,
                                            totalIterations, failedIterations, failedIterationCount, status, resourceId, new NotesSupport(this, id, notesPk != null),
                                            null);
                }
                else if ("stub_resource".equals(type) || "datbase_stub_resource".equals(type)) {
                    // Both stub type ids produce the same stub details.
                    new ExecutedStubDetails(parent, id, path, startTime, endTime,
                                            totalIterations, failedIterations, failedIterationCount, status, resourceId, new NotesSupport(this, id, notesPk != null));
                }
                else if (name != null) {
                    // For a row without a detail entry, a non-null path comes from the suite
                    // subquery. A suite node is therefore created, and it replaces parent as the
                    // scenario's parent.
                    if (path != null) {
                        ExecutedSuiteDetails suite = factorySuiteDetails(parent, path, resourceId, null, null, null);
                        parent = suite;
                    }

                    // The scenario is registered under its id and then expanded by a recursive
                    // call. That call opens a second statement on the same connection while this
                    // result set is still open.
                    AbstractExecutedResourceDetails child = getScenarioDetailsFactoryNoChildren().newInstance(parent, id, scenarioId, name, startTime, endTime, notesPk, status, null);
                    parents.put(id, child);
                    fetchChildren(cn, child);
                }
            }
        }
        catch (Exception e) {
            // Errors are not rethrown, so callers cannot tell a partial tree from a complete one.
            log.log(Level.SEVERE, "Unexpected failure", e);
        } 
        finally {
            // The result set is closed before its statement. Each close is guarded separately, so
            // a failure closing rs still lets stmt be closed.
            try {
                if (rs!= null) {
                    rs.close();
                }
            } catch (SQLException e) { }
            try {
                if (stmt!= null) {
                    stmt.close();
                }
            } catch (SQLException e) { }
        }
    }
}
