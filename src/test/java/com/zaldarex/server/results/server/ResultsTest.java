/*
 * Loads stubs/results/results-database.sql into an in-memory H2 database in MySQL mode and adds it
 * to a running VieTestServer as a MySQL results database. It then reads suites, execution records,
 * neighbouring executions and reports through the server's Dispatch and through the rest-results
 * MockMvc. Setup order is: point java.io.tmpdir at the test's folder, create and fill the
 * database, start the server, register the descriptor. Teardown closes the server before the
 * connection and restores tmpdir.
 */
package com.zaldarex.server.results.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.zaldarex.server.container.shared.action.AlterDatabaseDescriptorAction;
import com.zaldarex.server.container.shared.datamodel.DatabaseDescriptorType;
import com.zaldarex.server.container.shared.datamodel.DatabaseDriver;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.results.shared.action.GetAppModelItemsAction;
import com.zaldarex.server.results.shared.action.GetExecutionRecordsAction;
import com.zaldarex.server.results.shared.action.GetNextExecutionAction;
import com.zaldarex.server.results.shared.action.GetPreviousExecutionAction;
import com.zaldarex.server.results.shared.action.ListReportsAction;
import com.zaldarex.server.results.shared.datamodel.ExecutionStatus;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;
import com.zaldarex.server.results.shared.datamodel.WireAppModelItem;
import com.zaldarex.server.results.shared.datamodel.WireExecution;
import com.zaldarex.server.results.shared.datamodel.WireExecutionRecord;
import com.zaldarex.server.vie.server.VieTestServer;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import net.customware.gwt.dispatch.server.Dispatch;

import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The results jobs on the stand-in results database of stubs/ (loaded into H2 in MySQL mode), added in Administration
 * as a MySQL database: through the dispatch and the REST controller of the running server.
 */
public class ResultsTest {

	/**
	 * Under target; its root name also names the in-memory database, so each test gets its own.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	private VieTestServer server;
	private Dispatch dispatch;
	private Connection results;
	private WireResultsDatabaseDescriptor database;
	/**
	 * Value of java.io.tmpdir before the test, put back in stopServer.
	 */
	private String previousTemp;

	@Before
	public void startServer() throws Exception {
		// the reports are kept under the temporary folder, by the descriptor's id: a folder of this test's own
		previousTemp = System.setProperty("java.io.tmpdir", folder.newFolder("tmp").getPath());
		// Same URL for the test and the server, so both reach the same in-memory database in this
		// JVM; DATABASE_TO_LOWER makes unquoted names lower case, as MySQL table names from the
		// script expect.
		final String url = "jdbc:h2:mem:" + folder.getRoot().getName() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE";
		// This connection keeps the in-memory database alive; H2 drops it when the last connection
		// closes, so it is closed only after the server.
		results = DriverManager.getConnection(url, "results", "secret");
		try (Reader sql = new FileReader("stubs/results/results-database.sql")) {
			RunScript.execute(results, sql);
		}
		server = new VieTestServer(folder.newFolder("data"));
		dispatch = server.context.getBean(Dispatch.class);
		// The descriptor is sent with a null id; the one returned is kept, since its id appears in
		// the report URLs below.
		database = dispatch.execute(new AlterDatabaseDescriptorAction(new WireResultsDatabaseDescriptor(null, "results",
				DatabaseDescriptorType.MANUAL, DatabaseDriver.MYSQL, url, "results", true, "secret"))).getDescriptor();
	}

	@After
	public void stopServer() throws Exception {
		server.close();
		results.close();
		System.setProperty("java.io.tmpdir", previousTemp);
	}

	@Test
	public void aSearchOfSuitesFindsTheirExecutionsUnderTheirProjectAndFolder() throws Exception {
		// Searches suites whose name matches Regression within the given window of epoch
		// milliseconds. One project root is expected, with a folder and then the suite beneath it.
		final List<WireAppModelItem> roots = dispatch.execute(new GetAppModelItemsAction(database, 1700000000000L, 1700000500000L,
				ResultsSearchType.SUITE, "Regression")).getItems();

		assertEquals(1, roots.size());
		final WireAppModelItem project = roots.get(0);
		assertEquals("DemoProject", project.getName());
		final WireAppModelItem folder = project.getChildren().get(0);
		assertEquals(WireAppModelItem.AppModelItemType.FOLDER, folder.getType());
		final WireAppModelItem suite = folder.getChildren().get(0);
		assertEquals("RegressionSuite", suite.getName());
		final List<WireExecution> executions = suite.getExecutions();
		assertEquals(2, executions.size());
		// Execution 100 comes first and is the failed build-42 run.
		assertEquals(100, executions.get(0).getId());
		assertEquals(ExecutionStatus.FAILED, executions.get(0).getStatus());
		assertEquals("build-42", executions.get(0).getLabel());
		assertEquals("Local", executions.get(0).getEnvironment());
		assertEquals("Cycle A", executions.get(1).getTestCycle());
	}

	@Test
	public void theRecordsOfATestCycleNestItsSuiteScenarioAndTest() throws Exception {
		// Execution 200 is a test cycle, so the tree runs cycle, suite, scenario, test.
		final WireExecutionRecord cycle = dispatch.execute(new GetExecutionRecordsAction(database, 200)).getRootExecutionRecord();

		assertEquals(WireExecutionRecord.WireExecutionRecordType.TEST_CYCLE, cycle.getType());
		final WireExecutionRecord suite = cycle.getChildren().get(0);
		assertEquals(WireExecutionRecord.WireExecutionRecordType.SUITE, suite.getType());
		assertEquals("RegressionSuite", suite.getName());
		final WireExecutionRecord scenario = suite.getChildren().get(0);
		assertEquals("Scenario 1", scenario.getName());
		final WireExecutionRecord test = scenario.getChildren().get(0);
		assertEquals(WireExecutionRecord.WireExecutionRecordType.TEST, test.getType());
		assertEquals("/deposit/depositTest", test.getName());
		assertEquals(202, test.getId());
		assertEquals(2, test.getPassedCount());
		assertEquals(WireExecutionRecord.WireExecutionRecordStatus.PASSED, test.getStatus());
	}

	@Test
	public void theRecordsOfASuiteRunNestItsScenarioAndTest() throws Exception {
		// Execution 100 is a suite run, so the tree starts at the suite and has one scenario.
		final WireExecutionRecord suite = dispatch.execute(new GetExecutionRecordsAction(database, 100)).getRootExecutionRecord();

		assertEquals(WireExecutionRecord.WireExecutionRecordType.SUITE, suite.getType());
		assertEquals(1, suite.getChildren().size());
		final WireExecutionRecord scenario = suite.getChildren().get(0);
		assertEquals("Scenario 1", scenario.getName());
		assertEquals(101, scenario.getChildren().get(0).getId());
	}

	@Test
	public void anExecutionMissingFromTheDatabaseIsAnError() throws Exception {
		try {
			// No execution 999 exists; the server-side error must name the id.
			dispatch.execute(new GetExecutionRecordsAction(database, 999));
			fail();
		} catch (ServerSideException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("999"));
		}
	}

	@Test
	public void thePreviousAndNextExecutionAreOfTheSameTest() throws Exception {
		// Executions 101 and 103 belong to the same test: 101 comes before 103, 103 follows 101,
		// and nothing comes before 101.
		assertEquals(Long.valueOf(101), dispatch.execute(new GetPreviousExecutionAction(database, 103L)).getExecutionId());
		assertEquals(Long.valueOf(103), dispatch.execute(new GetNextExecutionAction(database, 101L)).getExecutionId());
		assertNull(dispatch.execute(new GetPreviousExecutionAction(database, 101L)).getExecutionId());
	}

	@Test
	public void aSuiteSummaryIsGeneratedAndServedWithItsTestsData() throws Exception {
		// The second element of the first pair is a URL relative to the application, starting with
		// rest/results.
		final String url = dispatch.execute(new ListReportsAction(database, 100, WireExecutionRecord.WireExecutionRecordType.SCENARIO))
				.getReportUrls().get(0).getSecond();
		assertTrue(url, url.startsWith("rest/results/databases/" + database.getId() + "/scenario-executions/100/reports/testsuite-summary.html"));

		final MockMvc rest = server.rest("rest-results");
		// Stripping the rest/results prefix gives the servlet path; for example
		// rest/results/databases/7/scenario-executions/100/reports/testsuite-summary.html becomes
		// /databases/7/scenario-executions/100/reports/testsuite-summary.html.
		final String report = rest.perform(get(url.substring("rest/results".length()))).andExpect(status().isOk()).andReturn().getResponse()
				.getContentAsString();
		assertTrue(report, report.contains("Scenario 1"));
		assertTrue(report, report.contains("deposit/depositTest"));
		assertTrue(report, report.contains("Send deposit"));
		// report.css sits in the same report folder; a file that is not there gives 404.
		rest.perform(get("/databases/" + database.getId() + "/scenario-executions/100/reports/report.css")).andExpect(status().isOk());
		rest.perform(get("/databases/" + database.getId() + "/scenario-executions/100/reports/none.css")).andExpect(status().isNotFound());
	}

	@Test
	public void aScenarioNotYetInTheDatabaseHasARunningSummary() throws Exception {
		// Execution 300 is not in the database, yet listing its reports still makes a summary that
		// is served with 200.
		dispatch.execute(new ListReportsAction(database, 300, WireExecutionRecord.WireExecutionRecordType.SCENARIO));

		server.rest("rest-results").perform(get("/databases/" + database.getId() + "/scenario-executions/300/reports/testsuite-summary.html"))
				.andExpect(status().isOk());
	}

	@Test
	public void aTestWithoutConsoleLinesHasAnEmptyConsoleLog() throws Exception {
		// Execution 103 has no console lines, yet its console-log page is served with 200.
		dispatch.execute(new ListReportsAction(database, 103, WireExecutionRecord.WireExecutionRecordType.TEST));

		server.rest("rest-results").perform(get("/databases/" + database.getId() + "/test-executions/103/reports/console-log.html"))
				.andExpect(status().isOk());
	}
}
