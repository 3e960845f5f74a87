/*
 * Answers results queries from a relational database and serves report files kept under a results
 * directory. Connection settings from the constructor become a DataSource only on the first
 * getDataSource call; each query method then takes its own connection, runs one prepared
 * statement, maps the rows and closes the connection in a finally block. getAppModelTree picks one
 * of four execution queries by search type, groups the rows into items by id, then climbs parent
 * ids, fetching each missing ancestor once, until it reaches the roots. Subclasses supply
 * execution-record loading and the ResultsSource that writes reports into per-execution
 * directories. SQL failures are logged and rethrown as ServerSideSQLException with a localized
 * message.
 */
package com.zaldarex.server.results.server.service;

import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.security.util.password.InvalidPasswordException;
import com.zaldarex.server.container.server.security.util.password.Password;
import com.zaldarex.server.container.server.security.util.password.UnknownAlgorithmException;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.dispatch.ServerSideSQLException;
import com.zaldarex.server.results.server.datamodel.AppModelItem;
import com.zaldarex.server.results.server.datamodel.AppModelTree;
import com.zaldarex.server.results.server.datamodel.Execution;
import com.zaldarex.server.results.server.datamodel.ExecutionRecord;
import com.zaldarex.server.results.server.datamodel.ExecutionRecordTree;
import com.zaldarex.server.results.shared.datamodel.ExecutionStatus;
import com.zaldarex.server.results.server.nls.ResultsNLSResources;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;
import com.zaldarex.server.results.shared.datamodel.WireAppModelItem;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * The <code>AbstractResultsService</code> provides an abstract implementation
 * of {@link ResultsService}, but leaving methods relevant to fetching execution 
 * record children and creation of a {@link ResultsSource} to version specific subclasses.   
 */
public abstract class AbstractResultsService implements ResultsService {

  private final static Logger log = Logger.getLogger(AbstractResultsService.class.getName());

  private final String databaseDriver;
  private final String databaseURLString;
  private final String databaseUserString;
  /**
   * Kept in its encrypted form; it is decoded only when createDataSource builds the data source.
   */
  private final Password databasePassword;
  /**
   * Base directory for the scenario and test report folders and for getResource; getResource also
   * handles null here, using the working directory.
   */
  private final File documentRoot;
  /**
   * Null until the first getDataSource call, which creates and caches it; not final because of
   * that lazy creation.
   */
  private DataSource dataSource;

  /**
   * Creates an <code>AbstractResultsService</code>.
   * 
   * @throws UnknownAlgorithmException
   * @throws InvalidPasswordException
   */
  public AbstractResultsService(DatabaseDescriptor.Provider provider, DatabaseDescriptor databaseDescriptor, File resultsDir)
      throws UnknownAlgorithmException, InvalidPasswordException {
    // The driver class comes from the provider, while URL, user and encrypted password come from
    // the descriptor; no connection is opened here.
    this.databaseDriver = provider.getDriverClass();
    databaseURLString = databaseDescriptor.getUrl();
    databaseUserString = databaseDescriptor.getUsername();
    // Password construction can throw UnknownAlgorithmException or InvalidPasswordException, which
    // propagate so that no service is built with an unusable password.
    databasePassword = new Password(databaseDescriptor.getEncryptedPassword());
    documentRoot = resultsDir;
  }
  
  /**
   * start and end bound each execution's start_time as a half-open range, so start=100, end=200
   * matches start times 100 through 199; searchString is matched as a substring of the display
   * name.
   */
  @Override
  public AppModelTree getAppModelTree(long start, long end, ResultsSearchType type, String searchString)
      throws ServerSideException {
    List<AppModelItem> items = null;
    // Each branch returns one item per matching suite, test, stub or test cycle, with all its
    // in-range executions attached and its parent id set.
    switch (type) {
      case SUITE:
        items = getSuiteExecutions(searchString, start, end);
        break;
      case TEST:
        items = getTestExecutions(searchString, start, end);
        break;
      case STUB:
        items = getStubExecutions(searchString, start, end);
        break;
      case TEST_CYCLE:
        items = getTestCycleExecutions(searchString, start, end);
        break;
    }
    // Process the resulting AppModelItems and connections until the parents
    // trees are all built up.
    List<AppModelItem> rootItems = new ArrayList<AppModelItem>();
    // Shared across all recursion levels so that an ancestor reached from several children or
    // levels is fetched from the database only once.
    Map<Long, AppModelItem> allParents = new HashMap<Long, AppModelItem>();
    fetchRootItems(items, allParents, rootItems);
    return new AppModelTree(rootItems);
  }

  /**
   * Builds the tree one level per call: each item either becomes a root (null parent) or is
   * attached to its parent, and parents fetched for the first time form the next level. Example:
   * tests A and B under folder 5, folder 5 under project 2, project 2 with no parent; pass one
   * fetches 5 once and attaches A and B, pass two fetches 2 and attaches 5, pass three adds 2 to
   * rootItems.
   */
  private void fetchRootItems(List<AppModelItem> items, Map<Long, AppModelItem> allParents,
      List<AppModelItem> rootItems) throws ServerSideException {
    List<AppModelItem> parents = new ArrayList<AppModelItem>();
    for (AppModelItem item : items) {
      Long parentId = item.getParentId();
      if (parentId == null) {
        rootItems.add(item);
      } else {
        // A parent already in allParents only gains the child; it is not queued again, so its own
        // parent is not fetched a second time.
        AppModelItem parent = allParents.get(parentId);
        if (parent == null) {
          parent = fetchAppModelItem(parentId);
          allParents.put(parentId, parent);
          // Only newly fetched parents go to the next round, so the recursion stops once a round
          // fetches nothing new.
          parents.add(parent);
        }
        parent.addChild(item);
      }
    }
    if (!parents.isEmpty()) {
      // Recursion depth equals the number of ancestor levels above the deepest starting item.
      fetchRootItems(parents, allParents, rootItems);
    }
  }

  /**
   * Loads one app model item by id, without its children or executions; returns null when no row
   * matches.
   */
  private AppModelItem fetchAppModelItem(Long id) throws ServerSideException {
    Connection connection = null;
    try {
      connection = getDataSource().getConnection();
      PreparedStatement pstmt = createFetchAppModelItemStatement(connection, id);
      ResultSet resultSet = pstmt.executeQuery();
      if (!resultSet.next()) {
        return null;
      }
      String name = resultSet.getString("name");
      // getLong returns 0 for SQL NULL, so wasNull must be checked straight after to tell a
      // missing parent from id 0.
      Long parentId = resultSet.getLong("parent_id");
      WireAppModelItem.AppModelItemType type;
      if (resultSet.wasNull()) {
        parentId = null;
        // An item without a parent is always typed PROJECT, whatever its type column holds, which
        // also marks it as a root for fetchRootItems.
        type = WireAppModelItem.AppModelItemType.PROJECT;
      } else {
        type = WireAppModelItem.AppModelItemType.lookup(resultSet.getString("type"));
      }

      // Logical folders take a localized display name instead of their stored name; every other
      // type keeps the database name.
      return new AppModelItem(type,
          WireAppModelItem.AppModelItemType.LOGICAL_FOLDER.equals(type) ? ResultsNLSResources.getInstance().get(
              "Results_logicalFolder") : name, id.toString(), parentId);
    } catch (SQLException e) {
      // print internal information
      log.log(Level.WARNING, "Caught an SQLException whilst getting suite executions", e);
      // The localized message carries the requested id; the cause keeps the SQL detail that was
      // logged above.
      throw new ServerSideSQLException(NLSResources.getInstance().get(
          "abstractResultsService_errorAppModelItem", new Object[] { id.toString() }), e);
    } finally {
      // Runs on every path, including the early null return; a failure while closing is ignored so
      // it cannot replace the original result or exception.
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException e) {
        }
      }
    }
  }

  /**
   * Rows come one per suite execution in start-time order; rows sharing a suite id merge into one
   * item. Example: suite 7 run three times in range gives one item holding three executions, in
   * start order.
   */
  private List<AppModelItem> getSuiteExecutions(String name, long startTime, long endTime)
      throws ServerSideException {
    Map<Long, AppModelItem> executedSuites = new HashMap<Long, AppModelItem>();
    Connection connection = null;
    try {
      connection = getDataSource().getConnection();
      PreparedStatement pstmt = createFetchSuiteExecutionsStatement(connection, name, startTime,
          endTime);
      ResultSet resultSet = pstmt.executeQuery();
      while (resultSet.next()) {
        // First go through the resultSet to pick out all the unique suites.
        Long parentId = resultSet.getLong("parent_id");
        Long suiteId = resultSet.getLong("suite_id");
        String suiteName = resultSet.getString("suite_name");
        // The first row for a suite creates its item, taking the parent id and name from that row.
        AppModelItem suite = executedSuites.get(suiteId);
        if (suite == null) {
          suite = new AppModelItem(WireAppModelItem.AppModelItemType.SUITE, suiteName, suiteId.toString(), parentId);
          executedSuites.put(suiteId, suite);
        }

        // Every row, including the one that created the item, adds its execution.
        suite.addExecution(getExecutionInstanceFrom(resultSet));
      }
    } catch (SQLException e) {
      log.log(Level.WARNING, "Caught an SQLException whilst getting suite executions", e);
      throw new ServerSideSQLException(NLSResources.getInstance().get(
          "abstractResultsService_errorExecutionsForSuite", new Object[] { name }), e);
    } finally {
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException e) {
        }
      }
    }
    // Item order follows the HashMap, not start time; only the executions within each item keep
    // query order.
    return new ArrayList<AppModelItem>(executedSuites.values());
  }

  /**
   * Same grouping as getSuiteExecutions, keyed by test id over the test query.
   */
  private List<AppModelItem> getTestExecutions(String name, long startTime, long endTime)
      throws ServerSideException {
    Map<Long, AppModelItem> executedTests = new HashMap<Long, AppModelItem>();
    Connection connection = null;
    try {
      connection = getDataSource().getConnection();
      PreparedStatement pstmt = createFetchTestExecutionsStatement(connection, name, startTime,
          endTime);
      ResultSet resultSet = pstmt.executeQuery();
      while (resultSet.next()) {
        // First go through the resultSet to pick out all the unique tests.
        Long parentId = resultSet.getLong("parent_id");
        Long testId = resultSet.getLong("test_id");
        String testName = resultSet.getString("test_name");

        AppModelItem test = executedTests.get(testId);
        if (test == null) {
          test = new AppModelItem(WireAppModelItem.AppModelItemType.TEST, testName, testId.toString(), parentId);
          executedTests.put(testId, test);
        }

        test.addExecution(getExecutionInstanceFrom(resultSet));
      }
    } catch (SQLException e) {
      // print internal information
      log.log(Level.WARNING, "Caught an SQLException whilst getting test executions", e);

      throw new ServerSideSQLException(NLSResources.getInstance().get(
          "abstractResultsService_errorExecutionsForTest", new Object[] { name }), e);
    } finally {
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException e) {
        }
      }
    }
    return new ArrayList<AppModelItem>(executedTests.values());
  }

  /**
   * Same grouping as getSuiteExecutions, keyed by stub id over the stub query, which covers both
   * stub type ids.
   */
  private List<AppModelItem> getStubExecutions(String name, long startTime, long endTime)
      throws ServerSideException {
    Map<Long, AppModelItem> executedStubs = new HashMap<Long, AppModelItem>();
    Connection connection = null;
    try {
      connection = getDataSource().getConnection();
      PreparedStatement pstmt = createFetchStubExecutionsStatement(connection, name, startTime,
          endTime);
      ResultSet resultSet = pstmt.executeQuery();
      while (resultSet.next()) {
        // First go through the resultSet to pick out all the unique stubs.
        Long parentId = resultSet.getLong("parent_id");
        Long stubId = resultSet.getLong("stub_id");
        String stubName = resultSet.getString("stub_name");

        AppModelItem stub = executedStubs.get(stubId);
        if (stub == null) {
          stub = new AppModelItem(WireAppModelItem.AppModelItemType.STUB, stubName, stubId.toString(), parentId);
          executedStubs.put(stubId, stub);
        }

        stub.addExecution(getExecutionInstanceFrom(resultSet));
      }
    } catch (SQLException e) {
      // print internal information
      log.log(Level.WARNING, "Caught an SQLException whilst getting stub executions", e);

      throw new ServerSideSQLException(NLSResources.getInstance().get(
          "abstractResultsService_errorExecutionsForStub", new Object[] { name }), e);
    } finally {
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException e) {
        }
      }
    }
    return new ArrayList<AppModelItem>(executedStubs.values());
  }

  /**
   * Same grouping keyed by test cycle id; the query always returns a NULL parent, so each test
   * cycle becomes a root directly in fetchRootItems.
   */
  private List<AppModelItem> getTestCycleExecutions(String name, long startTime, long endTime)
      throws ServerSideException {
    Map<Long, AppModelItem> executedTestCycles = new HashMap<Long, AppModelItem>();
    Connection connection = null;
    try {
      connection = getDataSource().getConnection();
      PreparedStatement pstmt = createFetchTestCycleExecutionsStatement(connection, name,
          startTime, endTime);
      ResultSet resultSet = pstmt.executeQuery();
      while (resultSet.next()) {
        // First go through the resultSet to pick out all the unique testCycles.
        Long parentId = resultSet.getLong("parent_id");
        // Turns the NULL parent into null rather than the 0 that getLong returns.
        if (resultSet.wasNull()) {
          parentId = null;
        }
        Long testCycleId = resultSet.getLong("test_cycle_id");
        String testCycleName = resultSet.getString("test_cycle_name");

        AppModelItem testCycle = executedTestCycles.get(testCycleId);
        if (testCycle == null) {
          testCycle = new AppModelItem(WireAppModelItem.AppModelItemType.TEST_CYCLE, testCycleName,
              testCycleId.toString(), parentId);
          executedTestCycles.put(testCycleId, testCycle);
        }

        testCycle.addExecution(getExecutionInstanceFrom(resultSet));
      }
    } catch (SQLException e) {
      // print internal information
      log.log(Level.WARNING, "Caught an SQLException whilst getting test cycle executions", e);

      throw new ServerSideSQLException(NLSResources.getInstance().get(
          "abstractResultsService_errorExecutionsForTestCycle", new Object[] { name }), e);
    } finally {
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException e) {
        }
      }
    }
    return new ArrayList<AppModelItem>(executedTestCycles.values());
  }

  /**
   * Maps the current row to an Execution using the column aliases that all four execution queries
   * share; it does not advance the cursor.
   */
  private Execution getExecutionInstanceFrom(ResultSet resultSet) throws SQLException {
    String rootType = resultSet.getString("root_type");
    long rootSuiteId;
    String rootSuiteName;
    String scenarioName;
    // When root_type is one of the two stub type ids, the root suite id is set to 0 and the root
    // suite and scenario names to null instead of being read from the row.
    if ("stub_resource".equals(rootType) || "datbase_stub_resource".equals(rootType)) {
      // Stubs don't have root suites or parent scenarios
      rootSuiteId = 0l;
      rootSuiteName = null;
      scenarioName = null;
    } else {
      rootSuiteId = resultSet.getLong("root_execution_id");
      rootSuiteName = resultSet.getString("root_suite");
      scenarioName = resultSet.getString("parent_scenario");
    }
    // label and test cycle columns come from left joins and may be null; the status text is
    // resolved to an ExecutionStatus.
    return new Execution(resultSet.getLong("execution_id"),
        resultSet.getLong("test_cycle_execution_id"), rootSuiteId, resultSet.getString("test_cycle"), rootSuiteName, 
        scenarioName, resultSet.getString("environment"), resultSet.getLong("start_time"), resultSet.getLong("end_time"),
        ExecutionStatus.resolve(resultSet.getString("status")), resultSet.getString("label"));
  }

  /**
   * Final so that callers in subclasses still go through the one cached instance; createDataSource
   * runs only when none is cached yet.
   */
  protected final DataSource getDataSource() {
    if (dataSource == null) {
      dataSource = createDataSource(databaseDriver, databaseURLString, databaseUserString,
          databasePassword);
    }
    return dataSource;
  }

  /**
   * Overridable hook for building the data source; the default is a commons-dbcp BasicDataSource,
   * and this is the only place the password is decoded.
   */
  protected DataSource createDataSource(String databaseDriver, String databaseURLString,
      String databaseUserString, Password databasePassword) {
    BasicDataSource dataSource = new BasicDataSource();
    dataSource.setDriverClassName(databaseDriver);
    dataSource.setUrl(databaseURLString);
    dataSource.setUsername(databaseUserString);
    dataSource.setPassword(databasePassword.getPassword());
    return dataSource;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.zaldarex.server.results.server.service.ResultsService#getExecutionRecordTree
   * (long)
   */
  @Override
  public ExecutionRecordTree getExecutionRecordTree(long executionId) throws ServerSideException {
    // One connection is handed to the subclass so all of its record queries share it; it is closed
    // as soon as the tree is built, so fetchExecutionRecords must finish loading before returning.
    Connection connection = null;
    try {
      connection = getDataSource().getConnection();
      ExecutionRecord rootExecutionRecord = fetchExecutionRecords(executionId, connection);
      return new ExecutionRecordTree(rootExecutionRecord);
    } catch (SQLException e) {
      // print internal information
      log.log(Level.WARNING, "Caught an SQLException whilst populating ExecutionRecord children", e);
      throw new ServerSideSQLException(NLSResources.getInstance().get(
          "abstractResultsService_errorExecutionRecords"), e);
    } finally {
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException e) {
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.zaldarex.server.results.server.service.ResultsService#getPreviousExecution(long)
   */
  @Override
  public Long getPreviousExecution(long executionId) throws ServerSideException {
    // Finds, among executions of the same app model item as executionId, the highest id whose
    // start time is earlier; this is the highest id, not necessarily the latest start.
    Connection connection = null;
    try {
      connection = getDataSource().getConnection();
      ResultSet resultSet = createFetchPreviousExecutionStatement(connection, executionId)
          .executeQuery();
      if(resultSet.next()) {
          long previousId = resultSet.getLong(1);
          // The aggregate yields a NULL row when there is no previous execution
          return resultSet.wasNull() ? null : previousId;
      }
      // Reached only if the driver returns no row at all, which is reported the same way as having
      // no previous execution.
      return null;
    } catch (SQLException e) {
      // print internal information
      log.log(Level.WARNING, "Caught an SQLException whilst fetching previous execution", e);
      throw new ServerSideSQLException(NLSResources.getInstance().get("abstractResultsService_errorPreviousExecution"), e);
    } finally {
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException e) {
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.zaldarex.server.results.server.service.ResultsService#getNextExecution(long)
   */
  @Override
  public Long getNextExecution(long executionId) throws ServerSideException {
    
    // Mirror of getPreviousExecution: the lowest id among executions of the same item that start
    // later.
    Connection connection = null;
    try {
      connection = getDataSource().getConnection();
      ResultSet resultSet = createFetchNextExecutionStatement(connection, executionId)
          .executeQuery();
      if(resultSet.next()) {
          long nextId = resultSet.getLong(1);
          // The aggregate yields a NULL row when there is no next execution
          return resultSet.wasNull() ? null : nextId;
      }
      return null;
    } catch (SQLException e) {
      // print internal information
      log.log(Level.WARNING, "Caught an SQLException whilst fetching next execution", e);
      throw new ServerSideSQLException(NLSResources.getInstance().get("abstractResultsService_errorNextExecution"), e);
    } finally {
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException e) {
        }
      }
    }
  }

  /**
   * Subclass hook that builds the root record and its children from this connection; the caller
   * owns the connection and closes it afterwards.
   */
  protected abstract ExecutionRecord fetchExecutionRecords(long executionId, Connection connection) throws SQLException;
  
  /**
   * Reads the name from column 12 and the entity id from column 13 by position, so subclass
   * queries must place those columns there.
   */
  protected ExecutionRecord createTestExecutionRecord(ResultSet resultSet) throws SQLException {
    return createTestExecutionRecord(resultSet, false);
  }

  protected ExecutionRecord createStubExecutionRecord(ResultSet resultSet) throws SQLException {
    return createTestExecutionRecord(resultSet, true);
  }

  private ExecutionRecord createTestExecutionRecord(ResultSet resultSet, boolean isStub) throws SQLException {
    // Test and stub rows share the same layout and differ only in the record type set here.
    ExecutionRecord.Type type = isStub ? ExecutionRecord.Type.STUB : ExecutionRecord.Type.TEST;
    String name = resultSet.getString(12);
    String executableEntityId = resultSet.getString(13);
    return createExecutionRecord(type, name, executableEntityId, resultSet);
  }

  /**
   * The suite record's name is the path passed in, not a column; its entity id still comes from
   * column 13.
   */
  protected ExecutionRecord createSuiteExecutionRecord(ResultSet resultSet, String path)
      throws SQLException {
    String executableEntityId = resultSet.getString(13);
    return createExecutionRecord(ExecutionRecord.Type.TEST_SUITE, path, executableEntityId,
        resultSet);
  }

  /**
   * Scenario rows use column 10 for the name and column 11 for the entity id.
   */
  protected ExecutionRecord createScenarioExecutionRecord(ResultSet resultSet) throws SQLException {
    String name = resultSet.getString(10);
    String executableEntityId = resultSet.getString(11);
    return createExecutionRecord(ExecutionRecord.Type.SCENARIO, name, executableEntityId, resultSet);
  }

  /**
   * Chooses the record kind from the type column. Example: "test_resource" gives TEST; either stub
   * type id gives STUB; otherwise a non-null column 12 gives a suite holding a scenario child
   * built from the same row; otherwise a non-null column 14 gives TEST_CYCLE with entity id from
   * column 15; else a plain SCENARIO.
   */
  protected ExecutionRecord createExecutionRecordFrom(ResultSet resultSet)
      throws SQLException {
    String type = resultSet.getString("type");
    
    if ("test_resource".equals(type)) {
      return createTestExecutionRecord(resultSet);
    } else if ("stub_resource".equals(type) || "datbase_stub_resource".equals(type)) {
      return createStubExecutionRecord(resultSet);
    } else {
      // Here column 12 holds the suite path; when present the one row yields a two-level record,
      // suite above scenario.
      String path = resultSet.getString(12);
      if (path != null) {
        ExecutionRecord executionRecord = createSuiteExecutionRecord(resultSet, path);
        ExecutionRecord scenarioExecutionRecord = createScenarioExecutionRecord(resultSet);
        // The scenario child reads columns 10 and 11 of the same row, so both records share the
        // id, counts, times and status read by createExecutionRecord.
        executionRecord.addToChildren(scenarioExecutionRecord);
        return executionRecord;
      } else {
        if(resultSet.getString(14) != null) {
          // The name is the fixed text "Test Cycle", not a localized resource.
          return createExecutionRecord(ExecutionRecord.Type.TEST_CYCLE, "Test Cycle", resultSet.getString(15), resultSet);
        }
        return createExecutionRecord(ExecutionRecord.Type.SCENARIO, resultSet.getString(10), resultSet.getString(11), resultSet);
      }
    }
  }

  /**
   * Common fields are read by column name, so they must be present under these labels in every
   * subclass query; getInt and getLong give 0 for NULL counts and times.
   */
  protected ExecutionRecord createExecutionRecord(
      ExecutionRecord.Type type, String name, String executableEntityId, ResultSet resultSet) throws SQLException {
    return new ExecutionRecord(type, name, executableEntityId,
        resultSet.getLong("id"), resultSet.getInt("total_iterations"),
        resultSet.getInt("failed_count"),
        resultSet.getLong("start_time"), resultSet.getLong("end_time"),
        resultSet.getString("status"));
  }
  
  /**
   * Subclass hook returning the report generator bound to the shared data source and to one
   * execution's reports directory.
   */
  protected abstract ResultsSource createResultsSource(DataSource dataSource, File reportsDir);

  /**
   * Makes sure the reports directory exists, then delegates; whether existing reports are kept or
   * regenerated is up to the ResultsSource.
   */
  @Override
  public void generateScenarioReportsIfNeeded(long executionId, Locale locale) {
    File reportsDir = getScenarioReportsDir(executionId);
    if (!reportsDir.exists()) {
      reportsDir.mkdirs();
    }
    createResultsSource(getDataSource(), reportsDir).generateScenarioReports(executionId,
        locale);
  }

  @Override
  public File getScenarioReport(long executionId, Report report, Locale locale) {
    File reportsDir = getScenarioReportsDir(executionId);
    File reportFile = new File(reportsDir, report.getLocalisedFilename(locale));
    if (!reportFile.exists()) {
      reportFile = new File(reportsDir, report.getLocalisedRunningFilename(locale));
    }
    return reportFile;
  }

  private File getScenarioReportsDir(long executionId) {
    // Example: executionId 42 gives documentRoot/scenario-executions/42/reports.
    return new File(documentRoot, "scenario-executions/" + executionId + "/reports");
  }

  /**
   * Same as the scenario variant, but for the test reports directory and generateTestReports.
   */
  @Override
  public void generateTestReportsIfNeeded(long executionId, Locale locale) {
    File reportsDir = getTestReportsDir(executionId);
    if (!reportsDir.exists()) {
      reportsDir.mkdirs();
    }
    createResultsSource(getDataSource(), reportsDir).generateTestReports(executionId,
        locale);
  }

  @Override
  public File getTestReport(long executionId, Report report, Locale locale) {
    File reportsDir = getTestReportsDir(executionId);
    File reportFile = new File(reportsDir, report.getLocalisedFilename(locale));
    if (!reportFile.exists()) {
      reportFile = new File(reportsDir, report.getLocalisedRunningFilename(locale));
    }
    return reportFile;
  }

  private File getTestReportsDir(long executionId) {
    // Example: executionId 42 gives documentRoot/test-executions/42/reports.
    return new File(documentRoot, "test-executions/" + executionId + "/reports");
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.zaldarex.server.results.server.service.ResultsService#getResource(java
   * .lang.String)
   */
  @Override
  public File getResource(String path) {
    // The returned File keeps the path as given; only the check below uses normalized forms.
    File resource = new File(documentRoot, path);
    // A null document root falls back to the working directory, matching how new File(null, path)
    // resolves a relative path.
    Path base = (documentRoot == null ? Paths.get("") : documentRoot.toPath()).toAbsolutePath().normalize();
    Path resolved = resource.toPath().toAbsolutePath().normalize();
    // Path.startsWith compares whole name elements after ".." is collapsed. Example: root /data
    // with path "a/../../etc" normalizes to /etc and is rejected, while "a/b" gives /data/a/b and
    // is returned.
    if (!resolved.startsWith(base)) {
      throw new IllegalArgumentException("Resource path is outside the document root: " + path);
    }
    return resource;
  }

  /**
   * Creates a version specific PreparedStatement for fetching the results relating to specific execution record.
   */
  protected abstract PreparedStatement createFetchChildrenStatement(Connection connection, long executionId) throws SQLException;

  /**
   * Aliases parent_id, type and name match the columns fetchAppModelItem reads; the type comes
   * from the joined type table's uniqueid.
   */
  private PreparedStatement createFetchAppModelItemStatement(Connection connection, Long id)
      throws SQLException {
    PreparedStatement statement = connection
        .prepareStatement("SELECT ami.parent_id parent_id, amt.uniqueid type, ami.display name FROM appmodelitem ami, appmodeltype amt "
            + "WHERE ami.id = ? AND ami.appmodeltype_id = amt.id");

    statement.setLong(1, id);
    return statement;
  }

  /**
   * Inner joins keep suites of type test_suite_resource whose name contains the search text and
   * whose executions start in [startTime, endTime). Left joins add the optional root suite, parent
   * scenario, label and test cycle; a test cycle matches when it is the execution's root or its
   * root's root.
   */
  private PreparedStatement createFetchSuiteExecutionsStatement(Connection connection, String name,
      long startTime, long endTime) throws SQLException {
    PreparedStatement statement = connection
        .prepareStatement("SELECT ami.parent_id parent_id, ami.id suite_id, ami.display suite_name, tc.display test_cycle, tc.execution_id test_cycle_execution_id, rami.display root_suite, e.root_id root_execution_id, ramt.uniqueid root_type, psc.display parent_scenario, eami.display environment, e.id execution_id, e.start_time, e.end_time, s.display status, l.label FROM appmodelitem ami, appmodeltype amt, suite_execution "
            + "sue, appmodelitem eami, status s, execution e LEFT JOIN suite_execution rsue ON rsue.execution_id = e.root_id LEFT JOIN appmodelitem rami ON rami.id = rsue.appmodelitem_id LEFT JOIN appmodeltype ramt ON rami.appmodeltype_id = ramt.id "
            + "LEFT JOIN scenario_execution psce ON psce.execution_id = e.parent_id LEFT JOIN scenario psc ON psc.id = psce.scenario_id LEFT JOIN execution_label l ON e.id = l.execution_id "
            + "LEFT JOIN execution re ON e.root_id = re.id LEFT JOIN test_cycle tc ON (tc.execution_id = e.root_id OR tc.execution_id = re.root_id) WHERE "
            + "ami.appmodeltype_id = amt.id AND amt.uniqueid = 'test_suite_resource' AND ami.display like ? AND e.start_time >= ? AND e.start_time < ? AND "
            + "ami.id = sue.appmodelitem_id AND sue.execution_id = e.id AND eami.id = e.environment AND s.id = e.status_id ORDER BY e.start_time, e.end_time");

    // Wrapping in % makes this a substring match, so "login" matches "user login suite".
    statement.setString(1, "%" + name + "%");
    statement.setLong(2, startTime);
    statement.setLong(3, endTime);
    return statement;
  }

  /**
   * Same shape as the suite query, but reaches test_resource items through detail_execution; the
   * column aliases match getExecutionInstanceFrom.
   */
  private PreparedStatement createFetchTestExecutionsStatement(Connection connection, String name,
      long startTime, long endTime) throws SQLException {
    PreparedStatement statement = connection
        .prepareStatement("SELECT ami.parent_id parent_id, ami.id test_id, ami.display test_name, tc.display test_cycle, tc.execution_id test_cycle_execution_id, rami.display root_suite, e.root_id root_execution_id, ramt.uniqueid root_type, psc.display parent_scenario, eami.display environment, e.id execution_id, e.start_time, e.end_time, s.display status, l.label FROM appmodelitem ami, appmodeltype amt, detail_execution "
            + "de, appmodelitem eami, status s, execution e LEFT JOIN execution_label l ON e.id = l.execution_id LEFT JOIN execution re ON e.root_id = re.id LEFT JOIN test_cycle tc ON (tc.execution_id = e.root_id OR tc.execution_id = re.root_id) "
            + "LEFT JOIN suite_execution rsue ON rsue.execution_id = e.root_id LEFT JOIN appmodelitem rami ON rami.id = rsue.appmodelitem_id LEFT JOIN appmodeltype ramt ON rami.appmodeltype_id = ramt.id "
            + "LEFT JOIN scenario_execution psce ON psce.execution_id = e.parent_id LEFT JOIN scenario psc ON psc.id = psce.scenario_id WHERE "
            + "ami.appmodeltype_id = amt.id AND amt.uniqueid = 'test_resource' AND ami.display like ? AND e.start_time >= ? AND e.start_time < ? AND "
            + "ami.id = de.appmodelitem_id AND de.execution_id = e.id AND eami.id = e.environment AND s.id = e.status_id ORDER BY e.start_time, e.end_time");

    statement.setString(1, "%" + name + "%");
    statement.setLong(2, startTime);
    statement.setLong(3, endTime);
    return statement;
  }

  /**
   * Same as the test query but accepts either stub type id, matching the two ids
   * getExecutionInstanceFrom treats as stubs.
   */
  private PreparedStatement createFetchStubExecutionsStatement(Connection connection, String name,
      long startTime, long endTime) throws SQLException {
    PreparedStatement statement = connection
        .prepareStatement("SELECT ami.parent_id parent_id, ami.id stub_id, ami.display stub_name, tc.display test_cycle, tc.execution_id test_cycle_execution_id, rami.display root_suite, e.root_id root_execution_id, ramt.uniqueid root_type, psc.display parent_scenario, eami.display environment, e.id execution_id, e.start_time, e.end_time, s.display status, l.label FROM appmodelitem ami, appmodeltype amt, detail_execution "
            + "de, appmodelitem eami, status s, execution e LEFT JOIN execution_label l ON e.id = l.execution_id LEFT JOIN execution re ON e.root_id = re.id LEFT JOIN test_cycle tc ON (tc.execution_id = e.root_id OR tc.execution_id = re.root_id) "
            + "LEFT JOIN suite_execution rsue ON rsue.execution_id = e.root_id LEFT JOIN appmodelitem rami ON rami.id = rsue.appmodelitem_id LEFT JOIN appmodeltype ramt ON rami.appmodeltype_id = ramt.id "
            + "LEFT JOIN scenario_execution psce ON psce.execution_id = e.parent_id LEFT JOIN scenario psc ON psc.id = psce.scenario_id WHERE "
            + "ami.appmodeltype_id = amt.id AND (amt.uniqueid = 'stub_resource' OR amt.uniqueid = 'datbase_stub_resource') AND ami.display like ? AND e.start_time >= ? AND e.start_time < ? AND "
            + "ami.id = de.appmodelitem_id AND de.execution_id = e.id AND eami.id = e.environment AND s.id = e.status_id ORDER BY e.start_time, e.end_time");

    statement.setString(1, "%" + name + "%");
    statement.setLong(2, startTime);
    statement.setLong(3, endTime);
    return statement; 
  }

  /**
   * Constant NULL columns keep the aliases that getExecutionInstanceFrom expects; status and
   * environment are left-joined, so a test cycle execution missing either still appears. Protected
   * so subclasses can replace it.
   */
  protected PreparedStatement createFetchTestCycleExecutionsStatement(Connection connection, String name,
      long startTime, long endTime) throws SQLException {
    PreparedStatement statement = connection
        .prepareStatement("SELECT null parent_id, tc.id test_cycle_id, tc.display test_cycle_name, null test_cycle, null test_cycle_execution_id, "
            + "null root_suite, e.root_id root_execution_id, null root_type, null parent_scenario, eami.display environment, e.id execution_id, e.start_time, "
            + "e.end_time, s.display status, l.label FROM test_cycle tc, execution "
            + "e LEFT JOIN execution_label l ON e.id = l.execution_id LEFT JOIN status s ON s.id = e.status_id LEFT JOIN appmodelitem eami ON eami.id = e.environment "
            + "WHERE tc.display like ? AND e.start_time >= ? AND e.start_time < ? AND tc.execution_id = e.id ORDER BY e.start_time, e.end_time");

    statement.setString(1, "%" + name + "%");
    statement.setLong(2, startTime);
    statement.setLong(3, endTime);
    return statement;
  }
  /**
   * The subquery finds the start time and app model item of executionId through its detail or
   * suite execution; the outer query keeps executions on the same item that start earlier, and
   * max(id) picks one.
   */
  private PreparedStatement createFetchPreviousExecutionStatement(Connection connection, long executionId)
      throws SQLException {
    PreparedStatement statement = connection.prepareStatement("SELECT "
        + "max(pe.id) FROM execution pe LEFT JOIN detail_execution pde ON pe.id = pde.execution_id LEFT JOIN suite_execution pse ON pe.id = pse.execution_id "
        + "LEFT JOIN appmodelitem pami ON pami.id = pde.appmodelitem_id OR pami.id = pse.appmodelitem_id LEFT JOIN (SELECT e.start_time, ami.id "
        + "FROM execution e LEFT JOIN detail_execution de ON e.id = de.execution_id LEFT JOIN suite_execution se ON e.id = se.execution_id "
        + "LEFT JOIN appmodelitem ami ON ami.id = de.appmodelitem_id OR ami.id = se.appmodelitem_id WHERE e.id = ?) amie "
        + "ON pami.id = amie.id WHERE pe.start_time < amie.start_time");

    // The only parameter is the subquery's execution id.
    statement.setLong(1, executionId);
    return statement;
  }

  /**
   * Mirror of the previous-execution query, with later start times and min(id).
   */
  private PreparedStatement createFetchNextExecutionStatement(Connection connection, long executionId)
      throws SQLException {
    PreparedStatement statement = connection.prepareStatement("SELECT "
        + "min(pe.id) FROM execution pe LEFT JOIN detail_execution pde ON pe.id = pde.execution_id LEFT JOIN suite_execution pse ON pe.id = pse.execution_id "
        + "LEFT JOIN appmodelitem pami ON pami.id = pde.appmodelitem_id OR pami.id = pse.appmodelitem_id LEFT JOIN (SELECT e.start_time, ami.id "
        + "FROM execution e LEFT JOIN detail_execution de ON e.id = de.execution_id LEFT JOIN suite_execution se ON e.id = se.execution_id "
        + "LEFT JOIN appmodelitem ami ON ami.id = de.appmodelitem_id OR ami.id = se.appmodelitem_id WHERE e.id = ?) amie "
        + "ON pami.id = amie.id WHERE pe.start_time > amie.start_time");

    // The only parameter is the subquery's execution id.
    statement.setLong(1, executionId);
    return statement;
  }
}
