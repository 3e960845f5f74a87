/*
 * Reads executed-resource trees and console output for results views from an Oracle database. The
 * subtree query uses CONNECT BY, so one query returns the start execution and all of its
 * descendants. fetchChildren therefore builds the whole tree in a single pass with no recursion,
 * using a map from execution id to the scenario nodes created so far. getConsoleEvents walks the
 * action_execution tree behind an execution's detail row and deserializes each stored console blob
 * into ConsoleEvents. It stops early when the thread is interrupted or the executor cancels the
 * query.
 */
package com.zaldarex.server.results.server.service;

import com.talnoro.ghTester.results.model.AbstractExecutedResourceDetails;
import com.talnoro.ghTester.results.model.CancellablePreparedStatementExecutor;
import com.talnoro.ghTester.results.model.ExecutedStubDetails;
import com.talnoro.ghTester.results.model.ExecutedSuiteDetails;
import com.talnoro.ghTester.results.model.ExecutedTestDetails;
import com.talnoro.ghTester.results.model.NotesSupport;
import com.talnoro.ghTester.results.model.ResultContext;
import com.talnoro.ghTester.runtime.ConsoleEvent;
import com.talnoro.ghTester.runtime.ConsoleEventDeserialiseContext;
import com.talnoro.ghTester.runtime.actions.BasicActionDefinitionDescriptor;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class OracleResultsSource extends ResultsSource {

    private static final Logger log = Logger.getLogger(OracleResultsSource.class.getName());

    public OracleResultsSource(DataSource datasource, File reportsDirectory) {
        super(datasource, reportsDirectory);
    }

    /**
     * Despite the parameter name, the bound id is the start row of the hierarchy. The result holds
     * that execution plus every descendant, sorted by id by the final ORDER BY. The caller must
     * close the statement.
     */
    public static PreparedStatement createFetchChildrenStatement(Connection con, long parentExecutionId) throws SQLException {
        // Oracle's DECODE treats NULL as equal to NULL, so each DECODE picks the scenario, suite
        // or test cycle lookup when the row has no detail type and the resource value otherwise.
        // The sixteen columns end with test cycle display, test cycle id and the note key at
        // positions 14 to 16.
        String statementText =
                "SELECT e.id, e.parent_id, e.start_time, e.end_time, " +
                        "de.type, de.total_iterations, de.failed_iterations, de.failed_count, de.status, " +
                        "DECODE( de.type, NULL, (SELECT display FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id), NULL ) name, " +
                        "DECODE( de.type, NULL, (SELECT uniqueid FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id), NULL ) uniqueid," +
                        "DECODE( de.type, NULL, (SELECT su.display FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id), de.path ) path, " +
                        "DECODE( de.type, NULL, (SELECT su.uniqueid FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id),  de.uniqueid ) resource_id, " +
                        "DECODE( de.type, NULL, (SELECT tc.display FROM test_cycle tc WHERE tc.execution_id = e.id), NULL) test_cycle," +
                        "DECODE( de.type, NULL, (SELECT tc.id FROM test_cycle tc WHERE tc.execution_id = e.id), NULL) test_cycle_id," +
                        "n.execution_id " +
                    "FROM ( " +
                    "   SELECT e.id, e.parent_id, e.start_time, e.end_time " +
                    "   FROM execution e " +
                    "   START WITH e.id = ? " +
                    "   CONNECT BY PRIOR e.id = e.parent_id " +
                    "   ORDER SIBLINGS BY e.id " +
                    ") e LEFT OUTER JOIN ( " +
                    "   SELECT de.execution_id, at.uniqueid as type, de.total_iterations, de.failed_iterations, de.failed_count, s.display as status, '/'||aip.display||'/'||ai.display as path, ai.uniqueid " +
                    "   FROM execution e, detail_execution de, appmodelitem aip, appmodelitem ai, appmodeltype at, status s " +
                    "   WHERE e.id = de.execution_id AND de.appmodelitem_id = ai.id AND ai.appmodeltype_id = at.id AND e.status_id = s.id AND aip.id = ai.parent_id " +
                    ") de ON e.id = de.execution_id " +
                    "LEFT OUTER JOIN execution_note n ON e.id = n.execution_id " +
                    "ORDER BY id";


        PreparedStatement statement = con.prepareStatement(statementText);
        statement.setLong(1, parentExecutionId);
        return statement;
    }

    @Override
    protected void fetchChildren(Connection cn, AbstractExecutedResourceDetails rootParent) {
        ResultSet rs = null;
        PreparedStatement stmt = null;

        try {
            // A non-numeric scheme-specific part throws NumberFormatException, which is logged
            // below, and no children are built.
            long rootPk = Long.valueOf(rootParent.getURI().getSchemeSpecificPart()).longValue();
            stmt = createFetchChildrenStatement(cn, rootPk);
            rs = stmt.executeQuery();

            // The first row is the root execution itself
            if (rs.next()) {
                // Only the root and the scenarios created below are ever put in this map. A row
                // whose parent is a resource, or whose parent was skipped, therefore gets a null
                // parent.
                Map<Long, AbstractExecutedResourceDetails> parents = new_HashMap(rootPk, rootParent);

                while (rs.next()) {
                    long parentPk = rs.getLong(2);

                    // This lookup succeeds only when the parent row has already been read, which
                    // depends on parents having lower ids than their children.
                    AbstractExecutedResourceDetails parent = parents.get(Long.valueOf(parentPk));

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
                    Object notesPk = rs.getObject(14);

                    // Test and stub objects are created with parent as their first argument and
                    // are never registered, so nothing can attach beneath them.
                    if ("test_resource".equals(type)) {
                        new ExecutedTestDetails(parent,
                                                id,
                                                path,
                                                startTime,
                                                endTime,
                                                totalIterations,
                                                failedIterations,
                                                failedIterationCount,
                                                status,
                                                resourceId,
                                                new NotesSupport(this, id, notesPk != null),
                                                null);

                    } else if ("stub_resource".equals(type) || "datbase_stub_resource".equals(type)) {
                        new ExecutedStubDetails(parent, id, path, startTime, endTime, totalIterations, failedIterations, failedIterationCount, status, resourceId, new NotesSupport(this, id, notesPk != null));
                    } else {

                        // A scenario row with no name is skipped. A row that also carries a suite
                        // display name gets a suite object inserted between parent and scenario.
                        if (name != null) {
                            if (path != null) {
                                ExecutedSuiteDetails suite = factorySuiteDetails(parent, path, resourceId, null, null, null);
                                parent = suite;
                            }
                            AbstractExecutedResourceDetails child = getScenarioDetailsFactoryNoChildren().newInstance(parent, id, scenarioId, name, startTime, endTime, notesPk, status, null);
                            // Registering the scenario lets later rows in the same result set
                            // attach to it, which replaces the recursion used for MySQL.
                            parents.put(id, child);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Rows processed before the failure stay attached, so the tree can be partial.
            log.log(Level.SEVERE, "Unexpected failure", ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ignore) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ignore) {
            }
        }
    }

    @Override
    public Iterable<ConsoleEvent> getConsoleEvents(final Object execution_id, CancellablePreparedStatementExecutor executor, final ResultContext resultContext) throws InterruptedException {
        Connection cn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            cn = dataSource.getConnection();
            // The inner query starts at the action execution recorded on the execution's detail
            // row and walks its descendants. Siblings are ordered by id descending and numbered by
            // rownum, and the outer ORDER BY rn DESC reverses that order. Rows without console
            // data are dropped. The left join keeps rows whose action has no matching action, type
            // or item.
            String statementText =
                    "SELECT t.console, a.id, a.display, a.uniqueid, a.type, a.resource_id, t.pk " +
                    "FROM ( " +
                    "SELECT ae.id pk, ae.console console, ae.action_id action_id, rownum rn " +
                    "FROM action_execution ae " +
                    "START WITH ae.id = ( select de.action_execution_id from detail_execution de where de.execution_id = ? ) " +
                    "CONNECT BY PRIOR ae.id = ae.parent_id " +
                    "ORDER SIBLINGS BY ae.id DESC " +
                    ") t LEFT OUTER JOIN ( " +
                    "SELECT a.id, a.uniqueid, a.display, at.uniqueid as type, ai.uniqueid as resource_id " +
                    "FROM action a, actiontype at, appmodelitem ai " +
                    "WHERE a.appmodelitem_id = ai.id AND a.actiontype_id = at.id" +
                    ") a ON t.action_id = a.id " +
                    "WHERE t.console IS NOT NULL " +
                    "ORDER BY t.rn DESC";
            stmt = cn.prepareStatement(statementText);

            stmt.setObject(1,  execution_id);
            // The query runs through the executor rather than the statement directly, so another
            // thread can cancel it through that executor.
            rs = executor.executeQuery(stmt);

            Collection<ConsoleEvent> result = new ArrayList<ConsoleEvent>();
            // isInterrupted leaves the interrupt flag set, so the check after the loop still sees
            // it.
            while (rs.next() && !Thread.currentThread().isInterrupted()) {
                String actionId = rs.getString(2);

                // A row without action details is deserialized with no context.
                if (actionId == null) {
                    deserialize(result, rs.getBytes(1));
                } else {

                    BasicActionDefinitionDescriptor descriptor = new BasicActionDefinitionDescriptor(rs.getString(4), rs.getString(3), null, rs.getString(5));
                    // The context carries the action's descriptor, its resource id and a key built
                    // from the action execution id; id 57 gives action-execution-data:57.
                    deserialize(result, rs.getBytes(1), new ConsoleEventDeserialiseContext(descriptor, rs.getString(6), "action-execution-data:" + rs.getLong(7), resultContext));
                }
            }

            // Thread.interrupted clears the flag before the exception reports it, so a partial
            // result is never returned.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }

            // An empty result becomes null, which matches the return value on errors.
            return result.size() > 0 ? result : null;
        } catch (SQLException ex) {
            // Error 1013 is a cancelled query
            if (ex.getErrorCode() != 1013) {
                log.log(Level.SEVERE, null, ex);
            } else {
                log.log(Level.FINEST, null, ex);
            }
        } catch (InterruptedException ex) {
            // Rethrowing here stops the generic Exception handler below from swallowing the
            // interruption.
            throw ex;
        } catch (Exception ex) {
            log.log(Level.SEVERE, null, ex);
        } finally {
            // The result set, statement and connection close in that order, each in its own try,
            // so one failure does not skip the rest.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                log.log(Level.SEVERE, null, ex);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
                log.log(Level.SEVERE, null, ex);
            }
            try {
                if (cn != null) {
                    cn.close();
                }
            } catch (SQLException ex) {
                log.log(Level.SEVERE, null, ex);
            }
        }

        // Reached only after a logged SQLException or other exception.
        return null;
    }
}
