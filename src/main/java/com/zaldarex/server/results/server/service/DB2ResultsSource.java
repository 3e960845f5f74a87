/*
 * Holds the DB2 SQL for one execution and for an execution's direct children, and walks those
 * children into the results model's detail objects. Both queries read the same first thirteen
 * columns: identity, timing, detail-execution fields, and scenario or suite fields that are filled
 * only when no detail row exists. fetchChildren resolves each row's parent and builds a test, stub
 * or scenario details object from it. It then recurses into each scenario so its own children are
 * added under it. DB2ResultsService reuses the static statement builders, which keeps both trees
 * read from identical queries.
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
 * The source of result data for the results service.
 */
@SuppressWarnings("WeakerAccess")
public class DB2ResultsSource extends ResultsSource {

    private static final Logger log = Logger.getLogger(DB2ResultsSource.class.getName());

    /**
     * Constructor.
     *
     * @param dataSource       the data source to get connections from
     * @param reportsDirectory directory where static reports are stored.
     */
    public DB2ResultsSource(DataSource dataSource, File reportsDirectory) {
        super(dataSource, reportsDirectory);
    }

    /**
     * Returns sixteen columns, the numbered comments give each position. Columns 14 and 15 carry
     * the test cycle name and id, and column 16 is the notes marker. Callers read by position, so
     * reordering the select list breaks them.
     */
    public static PreparedStatement createFetchExecutionStatement(Connection cn, long executionRecordId) throws SQLException {
        PreparedStatement stmt = cn.prepareStatement("SELECT e.id, "// 1
                + "e.parent_id, "// 2
                + "e.start_time, "// 3
                + "e.end_time, "// 4
                + "de.type, "// 5
                + "de.total_iterations, "// 6
                + "de.failed_iterations, "// 7
                + "de.failed_count, "// 8
                + "de.status, "// 9
                + "CASE WHEN de.type IS NULL THEN ( SELECT display FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id) ELSE NULL END, "// 10
                + "CASE WHEN de.type IS NULL THEN ( SELECT uniqueid FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id) ELSE NULL END, "// 11
                + "CASE WHEN de.type IS NULL THEN ( SELECT su.display FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id) ELSE de.path END, "// 12
                + "CASE WHEN de.type IS NULL THEN ( SELECT su.uniqueid FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id) ELSE de.uniqueid END, "// 13
                + "CASE WHEN de.type IS NULL THEN ( SELECT tc.display FROM test_cycle tc WHERE tc.execution_id = e.id) ELSE NULL END, "// 14
                + "CASE WHEN de.type IS NULL THEN ( SELECT tc.id FROM test_cycle tc WHERE tc.execution_id = e.id) ELSE NULL END, "// 15
                + "n.execution_id " // 16
                + " FROM execution e "
                + "LEFT OUTER JOIN ("
                +  "    SELECT de.execution_id, at.uniqueid as type, de.total_iterations, de.failed_iterations, de.failed_count, s.display as status, concat(concat('/',aip.display), concat('/',ai.display)) as path, ai.uniqueid"
                +  "    FROM execution e, detail_execution de, appmodelitem aip, appmodelitem ai, appmodeltype at, status s"
                +  "    where e.id = de.execution_id AND de.appmodelitem_id = ai.id AND ai.appmodeltype_id = at.id AND e.status_id = s.id AND aip.id = ai.parent_id"
                + " ) de ON de.execution_id = e.id "
                + "LEFT OUTER JOIN execution_note n ON e.id = n.execution_id "
                + "WHERE e.id = ? ORDER BY id");
        // Binding the id as a parameter lets the prepared statement be reused for any execution.
        stmt.setLong(1, executionRecordId);
        return stmt;
    }

    public static PreparedStatement createFetchChildrenStatement(Connection cn, long parentExecutionId) throws SQLException {
        // Returns the same first thirteen columns as the single-execution query, but without the
        // test cycle columns, so the notes marker sits at column 14 here.
        PreparedStatement stmt = cn.prepareStatement("SELECT e.id, "// 1
                + "e.parent_id, "// 2
                + "e.start_time, "// 3
                + "e.end_time, "// 4
                + "de.type, "// 5
                + "de.total_iterations, "// 6
                + "de.failed_iterations, "// 7
                + "de.failed_count, "// 8
                + "de.status, "// 9
                + "CASE WHEN de.type IS NULL THEN ( SELECT display FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id) ELSE NULL END, "// 10
                + "CASE WHEN de.type IS NULL THEN ( SELECT uniqueid FROM scenario, scenario_execution sce WHERE scenario.id = sce.scenario_id AND sce.execution_id = e.id) ELSE NULL END, "// 11
                + "CASE WHEN de.type IS NULL THEN ( SELECT su.display FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id) ELSE de.path END, "// 12
                + "CASE WHEN de.type IS NULL THEN ( SELECT su.uniqueid FROM appmodelitem su, suite_execution sue WHERE e.id = sue.execution_id AND sue.appmodelitem_id = su.id) ELSE de.uniqueid END, "// 13
                + "n.execution_id " // 14
                + " FROM execution e "
                + "LEFT OUTER JOIN ("
                +  "    SELECT de.execution_id, at.uniqueid as type, de.total_iterations, de.failed_iterations, de.failed_count, s.display as status, concat(concat('/',aip.display), concat('/',ai.display)) as path, ai.uniqueid"
                +  "    FROM execution e, detail_execution de, appmodelitem aip, appmodelitem ai, appmodeltype at, status s"
                +  "    where e.id = de.execution_id AND de.appmodelitem_id = ai.id AND ai.appmodeltype_id = at.id AND e.status_id = s.id AND aip.id = ai.parent_id"
                + " ) de ON de.execution_id = e.id "
                + "LEFT OUTER JOIN execution_note n ON e.id = n.execution_id "
                + "WHERE e.parent_id = ? ORDER BY id");
        stmt.setLong(1, parentExecutionId);
        return stmt;
    }


    @SuppressWarnings({"Duplicates", "SimplifiableIfStatement}"})
    @Override
    protected void fetchChildren(Connection cn, AbstractExecutedResourceDetails rootParent) {

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // The row key is the URI's scheme-specific part, so a URI whose part is "42" gives key
            // 42. A non-numeric part throws, which lands in the catch below.
            long rootPk = Long.valueOf(rootParent.getURI().getSchemeSpecificPart());
            stmt = createFetchChildrenStatement(cn, rootPk);
            rs = stmt.executeQuery();

            // Maps row keys to their details objects. Every row of this query has parent_id equal
            // to rootPk, so each lookup returns rootParent.
            Map<Long, AbstractExecutedResourceDetails> parents = new_HashMap(rootPk, rootParent);

            while (rs.next()) {
                long parentPk = rs.getLong(2);
                AbstractExecutedResourceDetails parent = parents.get(parentPk);
                // getLong and getInteger are used for nullable numeric columns, while failed
                // iterations is read as text.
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
                // Only whether this column is null matters: a non-null value means a note row
                // matched, so notes exist for the execution.
                Object notesPk = rs.getObject(14);

                if ("test_resource".equals(type)) {
                    new ExecutedTestDetails(parent, id, path, startTime, endTime, totalIterations,
                                            failedIterations, failedIterationCount, status, resourceId,
                                            new NotesSupport(this, id, notesPk != null), null);
                    // NotesSupport: if not null, then we have a row, so there must be notes.
                } else if ("stub_resource".equals(type) || "datbase_stub_resource".equals(type)) {
                    new ExecutedStubDetails(parent, id, path, startTime, endTime, totalIterations,
                                            failedIterations, failedIterationCount, status,
                                            resourceId,
                                            new NotesSupport(this, id, notesPk != null));
                    // NotesSupport: if not null, then we have a row, so there must be notes.
                } else { // Probably a scenario, then!
                    // Rows of another type, and rows with no scenario name, create nothing here.
                    if (name != null) {
                        AbstractExecutedResourceDetails previousParent;
                        // A non-null path on a scenario row is the suite display name, so a suite
                        // node is inserted between the parent and the scenario.
                        if (path != null) {
                            // Insert a node:
                            previousParent = factorySuiteDetails(parent, path, resourceId, null, null, null);
                        } else {
                            previousParent = parent;
                        }

                        AbstractExecutedResourceDetails child =
                                getScenarioDetailsFactoryNoChildren().newInstance(previousParent, id, scenarioId, name, startTime, endTime, notesPk,
                                                                                  status,
                                                                                  null
                                                                                 );
                        // The recursive call below opens its own statement and result set, so each
                        // scenario level keeps one more cursor open.
                        parents.put(id, child);
                        fetchChildren(cn, child);
                    }
                }
            }
        } catch (Exception e) {
            log.log(Level.SEVERE, "Unexpected failure", e);

        } finally {
            // Each close sits in its own try so that a failure closing the result set still lets
            // the statement close; close failures are ignored.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }

        }
    }

}
