package com.zaldarex.server.vie.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.shared.action.DeleteProjectAction;
import com.zaldarex.server.vie.shared.action.GetProjectsAction;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.shared.action.GetAgentResultAction;
import com.zaldarex.server.vie.shared.action.ResetStubMetricsAction;
import com.zaldarex.server.vie.shared.action.SetResponseTimeAction;
import com.zaldarex.server.vie.shared.action.StopAllStubsAction;
import com.zaldarex.server.vie.shared.action.StopStubAction;
import com.zaldarex.server.vie.shared.agent.AgentResult;
import com.zaldarex.server.vie.shared.datamodel.ResponseDistribution;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.WireProject;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;
import com.zaldarex.vie.comms.deployment1.ProjectMetadataContainer;
import com.zaldarex.vie.comms1.agent.CloseProject;
import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.ResetMetrics;
import com.zaldarex.vie.comms1.agent.SetProperties;
import com.zaldarex.vie.comms1.agent.StopTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Projects published over REST and their stubs started, stopped and deleted through the dispatch.
 */
public class VieStubsTest extends AbstractVieTest {

	@Test
	public void aPublishedProjectsMetadataIsReadBack() throws Exception {
		final String reply = server.rest("rest-repository").perform(get("/Domain/shop/" + SampleProject.PROJECT_UUID))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();

		final ProjectMetadataContainer projects = (ProjectMetadataContainer) xml.getFromXML(reply);
		assertEquals(1, projects.getProjectMetadatas().size());
		assertEquals("Shop project", projects.getProjectMetadatas().get(0).getProjectDetails().getProjectName());
	}

	@Test
	public void aStubStartedThroughTheDispatchIsDeployedOnTheAgentAndShownRunning() throws Exception {
		startStubOnAgent();

		final WireStubInstance stub = orderStub();
		assertEquals(WireStubState.RUNNING, stub.getState());
		assertEquals(agentId, stub.getAgentInstance().getId());
	}

	@Test
	public void stopAllStubsStopsTheStubAndClosesItsEngine() throws Exception {
		final String engine = startStubOnAgent();

		dispatch.execute(new StopAllStubsAction(shop, test));

		final List<Command> engineCommands = commands(agentId + "/" + engine);
		assertEquals(2, engineCommands.size());
		assertEquals(1, ((StopTask) engineCommands.get(0)).getId());
		assertTrue(engineCommands.get(1) instanceof CloseProject);
		assertEquals(WireStubState.STOPPING, orderStub().getState());
	}

	@Test
	public void aProjectIsNotDeletedWhileItsStubsRun() throws Exception {
		startStubOnAgent();
		final WireProject project = dispatch.execute(new GetProjectsAction(new DomainId(shop.id))).getProjects().get(0);

		try {
			dispatch.execute(new DeleteProjectAction(shop, project));
			fail();
		} catch (ServerSideException e) {
			assertEquals(1, dispatch.execute(new GetProjectsAction(new DomainId(shop.id))).getProjects().size());
		}
	}

	@Test
	public void aRunningStubsResponseTimeIsSetItsMetricsResetAndItIsStoppedOnItsEngine() throws Exception {
		final String engine = startStubOnAgent();

		dispatch.execute(new SetResponseTimeAction(shop, test, orderStub(), new ResponseTimeDetails(ResponseDistribution.UNIFORM, 10, 20)));
		assertEquals(WireStubState.SETTING, orderStub().getState());
		dispatch.execute(new ResetStubMetricsAction(shop, test, orderStub().getStubInstanceUuid()));
		assertEquals(WireStubState.RESETTING, orderStub().getState());
		dispatch.execute(new StopStubAction(shop, test, orderStub()));
		assertEquals(WireStubState.STOPPING, orderStub().getState());

		final List<Command> engineCommands = commands(agentId + "/" + engine);
		assertEquals(3, engineCommands.size());
		final SetProperties set = (SetProperties) engineCommands.get(0);
		assertEquals(1, set.getTaskId());
		final Map<String, String> properties = new HashMap<String, String>();
		for (final Property property : set.getProperties()) {
			properties.put(property.getName(), property.getValue());
		}
		assertEquals("10", properties.get(AgentService.RESPONSE_TIME_MIN_PROPRTY_NAME));
		assertEquals("20", properties.get(AgentService.RESPONSE_TIME_MAX_PROPRTY_NAME));
		assertEquals(1, ((ResetMetrics) engineCommands.get(1)).getTaskId());
		assertEquals(1, ((StopTask) engineCommands.get(2)).getId());
	}

	@Test
	public void theStartedStubsAgentResultFollowsItsStatus() throws Exception {
		startStubOnAgent();

		final AgentResult result = dispatch.execute(new GetAgentResultAction(started.resultIds.get(0))).result;

		assertEquals("orderStub", result.name);
		assertEquals(WireStubState.RUNNING, result.status);
		assertEquals(agentId, result.stubAgentResult.agentUUID);
	}
}
