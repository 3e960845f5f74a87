/*
 * Runs the agent REST endpoints against the server's full Spring context, started by VieTestServer
 * on a new data folder before each test and closed after it, so no test sees another's agents. A
 * helper registers an agent through POST /register and takes the id from the XML reply. One test
 * follows a queued command and a status report through the servlet. Another drives the status
 * checker with a clock the test sets. The last shows a registration over the agent limit being
 * answered 424.
 */
package com.zaldarex.server.vie.server.rest;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.zaldarex.server.container.server.logging.ActivityLogService;
import com.zaldarex.server.container.server.security.PermissionCheckService;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.vie.server.VieTestServer;
import com.zaldarex.server.vie.server.agent.AgentLimitException;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.agent.AgentServiceImpl;
import com.zaldarex.server.vie.server.agent.AgentStore;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.vie.comms.logger.util.ServerLogger;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.AgentStatusContainer;
import com.zaldarex.vie.comms1.agent.Capabilities;
import com.zaldarex.vie.comms1.agent.CreateNewInstance;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.Instruction;
import com.zaldarex.vie.comms1.agent.State;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

public class AgentRestServiceControllerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new java.io.File("target"));

	/**
	 * One helper serves both directions: requests are written from EMF objects and replies are
	 * read back into them.
	 */
	private final EMFSerialisationHelper xml = new EMFSerialisationHelper();
	private VieTestServer server;
	private MockMvc agents;

	@Before
	public void startServer() throws Exception {
		// A fresh folder per test is what lets the later check expect exactly one agent status.
		server = new VieTestServer(folder.newFolder("data"));
		// The rest-agent servlet context becomes a child of the server context and sits behind
		// restContextFilter, so requests pass the same filter as in web.xml.
		agents = server.rest("rest-agent");
	}

	@After
	public void stopServer() {
		// Closing also puts back the previous zaldarex.data value, so later tests in the same JVM
		// don't point at this deleted folder.
		server.close();
	}

	/**
	 * The registration carries no id; the id used by every later request is the one in the
	 * server's reply.
	 */
	private String register() throws Exception {
		final AgentStatus registration = AgentFactory.eINSTANCE.createAgentStatus();
		registration.setHost("agenthost");
		registration.setHttpPort(4476);
		registration.getCapabilities().addAll(Capabilities.RUN_STUBS);
		final String reply = agents.perform(post("/register").content(xml.getXML(registration)))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		return ((AgentStatus) xml.getFromXML(reply)).getId();
	}

	@Test
	public void anAgentRegistersTakesTheCommandQueuedForItAndReportsItDone() throws Exception {
		final String id = register();
		final AgentService agentService = server.bean("agentService", AgentService.class);

		// Queued straight on the service bean from the parent context, the same one the servlet's
		// controller is wired to.
		agentService.createNewEngine(id, "engine-1");

		final String commands = agents.perform(get("/commands/" + id)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		final Instruction instruction = (Instruction) xml.getFromXML(commands);
		assertEquals(1, instruction.getCommands().size());
		assertEquals("engine-1", ((CreateNewInstance) instruction.getCommands().get(0)).getInstanceName());
		// The second poll must come back empty, so fetching commands also removes them from the
		// queue.
		final Instruction none = (Instruction) xml.getFromXML(agents.perform(get("/commands/" + id)).andReturn().getResponse().getContentAsString());
		assertEquals(0, none.getCommands().size());

		// The report carries the id in both path and body and lists the engine the agent now runs;
		// the server answers 202 Accepted.
		final AgentStatus status = AgentFactory.eINSTANCE.createAgentStatus();
		status.setId(id);
		status.setHost("agenthost");
		status.getCapabilities().addAll(Capabilities.RUN_STUBS);
		final Instance engine = AgentFactory.eINSTANCE.createInstance();
		engine.setName("engine-1");
		status.getInstances().add(engine);
		agents.perform(post("/status/" + id).content(xml.getXML(status))).andExpect(status().isAccepted());

		assertEquals(1, agentService.getDashboardAgent(id).getEngines().size());
		assertEquals("engine-1", agentService.getDashboardAgent(id).getEngines().get(0).getName());
		final AgentStatusContainer all = (AgentStatusContainer) xml.getFromXML(
				agents.perform(get("/status/")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
		assertEquals(1, all.getAgentStatuses().size());
		assertEquals("engine-1", all.getAgentStatuses().get(0).getInstances().get(0).getName());
	}

	@Test
	public void theAgentCheckerWarnsAfterThirtySecondsWithoutAPollAndDisconnectsAfterSixty() throws Exception {
		final String id = register();
		// A one-element array, because the anonymous clock can only capture an effectively final
		// local, yet the test must move the time forward.
		final long[] now = { System.currentTimeMillis() };
		final AgentStore store = server.bean("agentStore", AgentStore.class);
		// Only the store and the clock are given; the other collaborators stay null, and the test
		// calls nothing but updateAgentStatus on this instance.
		final AgentServiceImpl checker = new AgentServiceImpl(store, null, null, null, null, null, new TimestampService() {
			@Override
			public long currentTimeMillis() {
				return now[0];
			}
		}, null, null, null, null);
		final Agent agent = store.getAgent(id);
		// The last poll is set to the clock's current value, so elapsed time is exactly what the
		// test adds: 30000 ms keeps OK, 30001 gives Warning, 60001 gives Disconnected.
		agent.setLastPollTimestamp(now[0]);

		now[0] += 30000;
		checker.updateAgentStatus(agent);
		assertEquals(Agent.Status.OK, agent.getStatus());
		now[0] += 1;
		checker.updateAgentStatus(agent);
		assertEquals(Agent.Status.Warning, agent.getStatus());
		// Both the Agent object and the store's status record must change, not only one of them.
		assertEquals(State.WARNING, store.getStatus(id).getAgentState());
		now[0] += 30000;
		checker.updateAgentStatus(agent);
		assertEquals(Agent.Status.Disconnected, agent.getStatus());
		assertEquals(State.DISCONNECTED, store.getStatus(id).getAgentState());
	}

	@Test
	public void anAgentOverTheLimitIsAnswered424() throws Exception {
		// A proxy stands in for the service: register throws AgentLimitException(5), and any other
		// call throws, so the test fails if the register path calls something else.
		final AgentService full = (AgentService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AgentService.class },
				(proxy, method, args) -> {
					if (method.getName().equals("register")) {
						throw new AgentLimitException(5);
					}
					throw new UnsupportedOperationException(method.getName());
				});
		// Collaborators left null must not be touched on the register path; the logging and
		// permission beans come from the running server.
		final AgentRestServiceController controller = new AgentRestServiceController(full, null, null, null,
				server.bean("activityLogService", ActivityLogService.class), server.bean("serverLogger", ServerLogger.class),
				server.bean("permissionCheckService", PermissionCheckService.class));
		// Standalone setup serves only this controller, with the server's REST filter still in
		// front.
		final MockMvc limited = MockMvcBuilders.standaloneSetup(controller)
				.addFilters(server.bean("restContextFilter", javax.servlet.Filter.class)).build();
		final AgentStatus registration = AgentFactory.eINSTANCE.createAgentStatus();
		registration.setHost("agenthost");

		// The text is read as the error message given with the status, not as the response body.
		final String message = limited.perform(post("/register").content(xml.getXML(registration)))
				.andExpect(status().is(424)).andReturn().getResponse().getErrorMessage();

		// The count of 5 from the exception appears in the message.
		assertEquals("Unable to register agent; 5 already registered", message);
	}
}
