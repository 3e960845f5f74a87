/*
 * Exercises the scheduler against a VieTestServer built over a new data folder for each test.
 * Tests are posted as zip bodies to the rest-scheduling MockMvc, read back and altered through the
 * same Dispatch the Scheduling screen uses, and, for a test due now, collected from the rest-agent
 * endpoints by a registered agent that the test plays. Path segments give the trigger kind, its
 * time or encoded cron expression, the test name and the agent selector. The helpers take the
 * first listed entry, which is the posted one because each test schedules only one.
 */
package com.zaldarex.server.scheduling.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.zaldarex.server.scheduling.shared.ScheduledTest;
import com.zaldarex.server.scheduling.shared.action.AlterScheduledTestAction;
import com.zaldarex.server.scheduling.shared.action.GetScheduledTestsAction;
import com.zaldarex.server.vie.server.VieTestServer;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.Capabilities;
import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.Instruction;
import com.zaldarex.vie.comms1.agent.RunProject;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import net.customware.gwt.dispatch.server.Dispatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Tests scheduled over rest/scheduling/ as a test tool does, seen and changed through the dispatch as the Scheduling
 * screen does, and run on an agent that the test plays over rest/agent/.
 */
public class SchedulingTest {

	/**
	 * The rule gives each test its own folder under target, and JUnit deletes it once the test and
	 * its After method have run, so no stored schedule reaches the next test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	/**
	 * Posted as the test archive; the tests compare the stored file and the agent's download byte
	 * for byte against it.
	 */
	private final byte[] zip = "the tests".getBytes(StandardCharsets.US_ASCII);
	private VieTestServer server;
	private MockMvc scheduling;
	private Dispatch dispatch;

	@Before
	public void startServer() throws Exception {
		// startServer and stopServer bracket every test, so each test gets a new server over the
		// folder the rule made.
		server = new VieTestServer(folder.newFolder("data"));
		// Request paths below are relative to the scheduling REST servlet that this MockMvc is
		// bound to.
		scheduling = server.rest("rest-scheduling");
		dispatch = server.context.getBean(Dispatch.class);
	}

	@After
	public void stopServer() {
		// Runs before the rule deletes the folder, so the server releases its data first.
		server.close();
	}

	private List<ScheduledTest> scheduledTests() throws Exception {
		return dispatch.execute(new GetScheduledTestsAction()).getScheduledTests();
	}

	/**
	 * Sends one alteration, then lists again and returns the first entry, or null when the list is
	 * empty. A null paused leaves the flag unset on the action, and delete true marks it for
	 * removal, so the returned object reflects the stored state rather than the object passed in.
	 */
	private ScheduledTest alter(final ScheduledTest test, final Boolean paused, final boolean delete) throws Exception {
		final AlterScheduledTestAction action = new AlterScheduledTestAction(test);
		if (paused != null) {
			action.setPaused(paused);
		}
		if (delete) {
			action.delete();
		}
		dispatch.execute(action);
		final List<ScheduledTest> tests = scheduledTests();
		return tests.isEmpty() ? null : tests.get(0);
	}

	@Test
	public void aTestScheduledOnceIsListedPausedResumedAndDeleted() throws Exception {
		// One hour ahead in epoch milliseconds, so the once-only trigger cannot fire while it is
		// listed, paused and deleted.
		final long inAnHour = System.currentTimeMillis() + 3600000;
		// The path is /Once/<fire time ms>/<test name>/<agent selector>, answered with 202
		// Accepted.
		scheduling.perform(post("/Once/" + inAnHour + "/nightly/@Anywhere").content(zip)).andExpect(status().isAccepted());

		final List<ScheduledTest> tests = scheduledTests();
		assertEquals(1, tests.size());
		final ScheduledTest test = tests.get(0);
		assertEquals("nightly", test.getTestName());
		assertEquals("@Anywhere", test.getAgentIP());
		assertEquals("Once", test.getExpression());
		assertFalse(test.isPaused());
		// Only non-emptiness is checked, since the next fire text depends on the clock.
		assertFalse(test.getNextFire().isEmpty());
		// getFile names where the server stored the posted body; the same file must be gone after
		// the delete.
		final File file = new File(test.getFile());
		assertArrayEquals(zip, Files.readAllBytes(file.toPath()));

		// Pause, then resume, then delete with paused left null: the delete empties the list, so
		// alter returns null, and it also removes the stored file.
		assertTrue(alter(test, true, false).isPaused());
		assertFalse(alter(test, false, false).isPaused());
		assertNull(alter(test, null, true));
		assertFalse(file.exists());
	}

	@Test
	public void aRepeatScheduleIsListedWithItsCronExpressionInWords() throws Exception {
		// Cron with a leading seconds field: second 0, minute 0, hour 12, '?' for day of month,
		// every month, Monday to Friday.
		final String cron = "0 0 12 ? * MON-FRI";
		// The expression holds spaces and '?', so it travels in the path as URL-safe Base64; the
		// listed expression is the decoded text.
		final String expression = Base64.getUrlEncoder().encodeToString(cron.getBytes(StandardCharsets.US_ASCII));
		// A tag selector is kept word for word in the agent IP field.
		scheduling.perform(post("/Repeat/" + expression + "/daily/@Tags:linux,fast").content(zip)).andExpect(status().isAccepted());

		final ScheduledTest test = scheduledTests().get(0);
		assertEquals(cron, test.getExpression());
		assertEquals("On every weekday at 12:00", test.getExpressionDescription());
		assertEquals("@Tags:linux,fast", test.getAgentIP());

		// Called directly as well: second 0, minute 15, hour 10 and LW for the last weekday of the
		// month read as at 10:15.
		assertEquals("On the last weekday of every month at 10:15", CronExpressionFormatter.getExpressionSummary("0 15 10 LW * ?"));
		// Text that does not parse as cron comes back unchanged rather than raising.
		assertEquals("not cron", CronExpressionFormatter.getExpressionSummary("not cron"));
		// Hour 25 is out of range, so the repeat schedule is refused with 400 Bad Request.
		scheduling.perform(post("/Repeat/" + Base64.getUrlEncoder().encodeToString("0 0 25 * * ?".getBytes(StandardCharsets.US_ASCII))
				+ "/daily/@Anywhere").content(zip)).andExpect(status().isBadRequest());
	}

	@Test
	public void aTestDueNowIsHandedToTheAgentAtItsAddressAsARunProjectCommand() throws Exception {
		final EMFSerialisationHelper xml = new EMFSerialisationHelper();
		final MockMvc agents = server.rest("rest-agent");
		// The agent registers with the stub-running capabilities, and the reply carries the id the
		// server assigned, which is used to poll its command queue.
		final AgentStatus registration = AgentFactory.eINSTANCE.createAgentStatus();
		registration.setHost("localhost");
		registration.getCapabilities().addAll(Capabilities.RUN_STUBS);
		final String reply = agents.perform(post("/register").content(xml.getXML(registration))).andReturn().getResponse().getContentAsString();
		final String agentId = ((AgentStatus) xml.getFromXML(reply)).getId();

		scheduling.perform(post("/Once/" + System.currentTimeMillis() + "/smoke/127.0.0.1").content(zip)).andExpect(status().isAccepted());

		RunProject run = null;
		// Up to 100 polls 100 ms apart, about ten seconds, because the schedule fires after the
		// post returns; the loop ends at the first batch holding a RunProject.
		for (int polls = 0; run == null && polls < 100; polls++) {
			Thread.sleep(100);
			final String body = agents.perform(get("/commands/" + agentId)).andReturn().getResponse().getContentAsString();
			// Each GET returns an Instruction with the commands queued for this agent; the last
			// RunProject in the batch is kept.
			for (final Command command : ((Instruction) xml.getFromXML(body)).getCommands()) {
				if (command instanceof RunProject) {
					run = (RunProject) command;
				}
			}
		}
		assertNotNull("no RunProject for the agent", run);
		assertTrue(run.getProjectURL(), run.getProjectURL().startsWith("rest/agent/scheduleresource/test"));
		// Dropping the rest/agent prefix, for example rest/agent/scheduleresource/test... becoming
		// /scheduleresource/test..., makes the URL relative to the agents MockMvc, so the zip is
		// fetched the way an agent would fetch it.
		final String path = run.getProjectURL().substring("rest/agent".length());
		assertArrayEquals(zip, agents.perform(get(path)).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray());
	}
}
