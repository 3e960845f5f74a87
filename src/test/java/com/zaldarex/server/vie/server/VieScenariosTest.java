/*
 * Checks scenarios on the AbstractVieTest fixture. startStubOnAgent gets stub-1 running,
 * saveAndStopAll saves the running stubs as scenario smoke and stops everything, and each test
 * then starts or restores that scenario. The engine queue is read empty and the engine is reported
 * closed before any start, so a start has to deploy again and queue a new StartTask. startedStubs
 * gathers those from the old engine and from any new one.
 */
package com.zaldarex.server.vie.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.vie.shared.action.DeleteScenarioAction;
import com.zaldarex.server.vie.shared.action.GetScenariosAction;
import com.zaldarex.server.vie.shared.action.SaveNewScenarioAction;
import com.zaldarex.server.vie.shared.action.SaveNewScenarioResult;
import com.zaldarex.server.vie.shared.action.StartScenarioAction;
import com.zaldarex.server.vie.shared.action.StopAllStubsAction;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.StopStubsChoice;
import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.DeployProject;
import com.zaldarex.vie.comms1.agent.StartTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import net.customware.gwt.dispatch.server.Dispatch;

import org.junit.Test;
import org.springframework.http.MediaType;

/**
 * Scenarios saved from the running stubs, listed and started again through the dispatch and over rest/scenarios/.
 */
public class VieScenariosTest extends AbstractVieTest {

	/**
	 * Saves scenario smoke for environment test, stops all stubs, leaves the agent with an emptied
	 * engine, and returns the one scenario listed.
	 */
	private ScenarioReference saveAndStopAll(final String engine) throws Exception {
		final EnvironmentReference environment = new EnvironmentReference(new DomainReference(shop.id, shop.name), "test", null);
		final SaveNewScenarioResult saved = dispatch.execute(new SaveNewScenarioAction(environment, new ScenarioReference("smoke"), false));
		assertEquals(SaveNewScenarioResult.SaveScenarioStatus.SUCCESS, saved.status);
		dispatch.execute(new StopAllStubsAction(shop, test));
		// Reading empties the engine queue of the stop commands, so later reads hold only what the
		// scenario start queues.
		commands(agentId + "/" + engine);
		// With the engine reported empty, the scenario start has to deploy the project again.
		reportEngineClosed();
		final List<ScenarioReference> scenarios = dispatch.execute(new GetScenariosAction(environment)).scenarioDetails;
		assertEquals(1, scenarios.size());
		return scenarios.get(0);
	}

	/**
	 * @return the stub definitions that the agent's engines are told to start, the project deployed again where need be
	 */
	private List<String> startedStubs(final String engine) throws Exception {
		// Starts from the old engine's queue, then follows each DeployProject on the agent queue
		// to that new engine's queue, since a start may reuse the engine or create one.
		final List<Command> queued = new ArrayList<Command>(commands(agentId + "/" + engine));
		for (final Command command : commands(agentId)) {
			if (command instanceof DeployProject) {
				queued.addAll(commands(agentId + "/" + ((DeployProject) command).getInstanceUUID()));
			}
		}
		final List<String> started = new ArrayList<String>();
		// Only StartTask commands count, and their UUIDs are the stub definitions started.
		for (final Command command : queued) {
			if (command instanceof StartTask) {
				started.add(((StartTask) command).getUuid());
			}
		}
		return started;
	}

	@Test
	public void aScenarioSavedFromTheRunningStubsStartsThemAgain() throws Exception {
		final String engine = startStubOnAgent();
		final ScenarioReference scenario = saveAndStopAll(engine);
		assertEquals("smoke", scenario.name);

		// NONE stops no other stubs first; the start succeeds on the still-registered agent.
		assertTrue(dispatch.execute(new StartScenarioAction(scenario.getLogicalIdentifier(), StopStubsChoice.NONE, false)).isSuccess());

		assertEquals(List.of(SampleProject.STUB_UUID), startedStubs(engine));
	}

	@Test
	public void aScenarioIsListedAndStartedOverRest() throws Exception {
		final String engine = startStubOnAgent();
		final ScenarioReference scenario = saveAndStopAll(engine);
		final org.springframework.test.web.servlet.MockMvc rest = server.rest("rest-scenarios");

		// Lists the scenarios of domain shop. The href is the domain id, environment name and
		// scenario id, each followed by a slash; for ids 7 and 3 it reads 7/test/3/.
		final JsonNode listed = new ObjectMapper().readTree(
				rest.perform(get("/").param("domain", "shop")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
		assertEquals("smoke", listed.get("scenarios").get(0).get("name").asText());
		assertEquals(shop.id + "/test/" + scenario.id + "/", listed.get("scenarios").get(0).get("href").asText());
		// Posting to the href starts the scenario, with JSON settings asking for all stubs to be
		// stopped first, and 202 Accepted is expected.
		rest.perform(post("/" + shop.id + "/test/" + scenario.id + "/").contentType(MediaType.APPLICATION_JSON)
				.content("{\"settings\":{\"stopStubsOption\":\"ALL\"}}")).andExpect(status().isAccepted());

		assertEquals(List.of(SampleProject.STUB_UUID), startedStubs(engine));
	}

	@Test
	public void aSavedScenarioIsRestoredAtTheNextStartAndDeleted() throws Exception {
		final ScenarioReference saved = saveAndStopAll(startStubOnAgent());
		// A new server over the same data folder, so the scenario can only come back from what the
		// first server stored.
		server.close();
		// newFolder would throw because data already exists, so the path is built from the root
		// instead.
		server = new VieTestServer(new File(folder.getRoot(), "data"));
		// The dispatch is fetched again because the old bean belongs to the closed server's
		// context.
		dispatch = server.context.getBean(Dispatch.class);
		final EnvironmentReference environment = new EnvironmentReference(new DomainReference(shop.id, shop.name), "test", null);

		final List<ScenarioReference> restored = dispatch.execute(new GetScenariosAction(environment)).scenarioDetails;
		assertEquals(1, restored.size());
		assertEquals(saved.id, restored.get(0).id);
		// Deleting by logical identifier, then listing again, shows nothing is left.
		dispatch.execute(new DeleteScenarioAction(restored.get(0).getLogicalIdentifier()));
		assertEquals(0, dispatch.execute(new GetScenariosAction(environment)).scenarioDetails.size());
	}
}
