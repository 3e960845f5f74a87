/*
 * Shared fixture for the stub tests. Before each test it builds a VieTestServer over a new data
 * folder, adds domain shop with environment test through the domainService bean, and publishes
 * SampleProject's zip for environment test over rest-repository. Subclasses then play the agent
 * over the rest-agent MockMvc, reading queued command batches and posting status reports, while
 * driving the server through the Dispatch the GUI uses. startStubOnAgent sets agentId, engineName
 * and started, which report, agentStatus, reportEngineClosed and the subclasses read, so it has to
 * run before them unless a test registers the agent itself.
 */
package com.zaldarex.server.vie.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.shared.action.GetProjectsAction;
import com.zaldarex.server.vie.shared.action.GetVieStateAction;
import com.zaldarex.server.vie.shared.action.StartStubAction;
import com.zaldarex.server.vie.shared.action.StartStubResult;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.LogLevel;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.WireProject;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.Capabilities;
import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.DeployProject;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.Instruction;
import com.zaldarex.vie.comms1.agent.Metric;
import com.zaldarex.vie.comms1.agent.MetricType;
import com.zaldarex.vie.comms1.agent.StartTask;
import com.zaldarex.vie.comms1.agent.Task;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.customware.gwt.dispatch.server.Dispatch;

import org.eclipse.emf.ecore.EObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The server with domain shop, environment test and the sample project published over REST, and an agent that the
 * test plays over rest/agent/, on which the project's stub is started through the dispatch.
 */
public abstract class AbstractVieTest {

	/**
	 * Each test gets its own folder under target, deleted after stopServer has closed the server.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	/**
	 * Converts agent model objects to and from the XML that the agent REST endpoints exchange.
	 */
	protected final EMFSerialisationHelper xml = new EMFSerialisationHelper();
	protected VieTestServer server;
	protected MockMvc agents;
	protected Dispatch dispatch;
	/**
	 * Built from the stored domain, so its id matches the server's own.
	 */
	protected DomainDetails shop;
	protected final EnvironmentDetails test = new EnvironmentDetails("test");
	/**
	 * Stays null until a registration sets it; report and agentStatus send it as the agent's
	 * identity.
	 */
	protected String agentId;
	/**
	 * The name the deploy command gave the engine; reportEngineClosed reports that engine empty.
	 */
	protected String engineName;
	/**
	 * The dispatch result of the start in startStubOnAgent, kept so tests can read its result ids.
	 */
	protected StartStubResult started;

	@Before
	public void startServer() throws Exception {
		server = new VieTestServer(folder.newFolder("data"));
		// The domain and environment go straight into the domain service; the project published
		// next names environment test, so it lands in the environment added here.
		final DomainService domainService = server.bean("domainService", DomainService.class);
		final Domain domain = domainService.addDomain(Domain.create("shop")).getDomain();
		domainService.addEnvironment(domain, new Environment("test"));
		shop = server.context.getBean(DomainDetailsFactory.class).toDomainDetails(domain);
		agents = server.rest("rest-agent");
		dispatch = server.context.getBean(Dispatch.class);
		// 201 Created confirms the sample project is stored before any test body runs.
		server.rest("rest-repository").perform(post("/Domain/shop").content(SampleProject.zip("test"))).andExpect(status().isCreated());
	}

	@After
	public void stopServer() {
		server.close();
	}

	/**
	 * Fails the test unless the GET answers 200 OK, then parses the body as agent XML.
	 */
	protected EObject fromAgentRest(final String path) throws Exception {
		return xml.getFromXML(agents.perform(get(path)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
	}

	/**
	 * key is the agent id, or agent id, slash, engine UUID for one engine's queue. The tests read
	 * each queue as one that a read empties: a later read holds only commands queued since.
	 */
	protected List<Command> commands(final String key) throws Exception {
		return ((Instruction) fromAgentRest("/commands/" + key)).getCommands();
	}

	/**
	 * Sent as the agent registered under agentId, expecting 202 Accepted.
	 */
	protected void report(final EObject status) throws Exception {
		agents.perform(post("/status/" + agentId).content(xml.getXML(status))).andExpect(status().isAccepted());
	}

	/**
	 * A new status on each call, with host agenthost and the stub-running capabilities; callers
	 * add engines before reporting it.
	 */
	protected AgentStatus agentStatus() {
		final AgentStatus status = AgentFactory.eINSTANCE.createAgentStatus();
		status.setId(agentId);
		status.setHost("agenthost");
		status.getCapabilities().addAll(Capabilities.RUN_STUBS);
		return status;
	}

	/**
	 * Takes the stub instances of the first operation in environment test and asserts there is
	 * exactly one. The sample project has the single operation order, so that set belongs to
	 * orderStub.
	 */
	protected WireStubInstance orderStub() throws Exception {
		final Set<WireStubInstance> instances = dispatch.execute(new GetVieStateAction(shop, test)).getOperationStubInstances().values()
				.iterator().next();
		assertEquals(1, instances.size());
		return instances.iterator().next();
	}

	/**
	 * An agent registers, the stub is started on it, and the agent carries out the commands and reports the stub running.
	 * @return the engine's uuid
	 */
	protected String startStubOnAgent() throws Exception {
		// Registers with no engines; the reply is the status carrying the id the server assigned.
		final String reply = agents.perform(post("/register").content(xml.getXML(agentStatus()))).andReturn().getResponse()
				.getContentAsString();
		agentId = ((AgentStatus) xml.getFromXML(reply)).getId();
		// The project published in startServer, the only one in the domain.
		final WireProject project = dispatch.execute(new GetProjectsAction(new DomainId(shop.id))).getProjects().get(0);
		// Starts stub-1 of that project in environment test with log level NORMAL, default
		// response times and every other setting empty or null.
		final StubConfigurationDetails configuration = new StubConfigurationDetails(
				new StubDefinitionId(new EnvironmentId(shop.id, "test"), project.getId(), SampleProject.STUB_UUID),
				Collections.emptySet(), Collections.emptyList(), LogLevel.NORMAL, null, null, new ResponseTimeDetails(),
				Collections.emptyList(), null);

		// The selection has to pick the registered agent, as the next assertion checks.
		started = startStub(new StubDeploymentDescriptorGroup(new AgentGroupCriteria(1, Collections.emptySet()), configuration));

		assertTrue(started.agentSelectionSummary.isSuccess());
		// The agent's queue holds two commands, and the second is a DeployProject for a new
		// engine, whose instance name and UUID identify that engine from here on.
		final List<Command> agentCommands = commands(agentId);
		assertEquals(2, agentCommands.size());
		final DeployProject deploy = (DeployProject) agentCommands.get(1);
		engineName = deploy.getInstanceName();
		assertEquals(project.getId(), deploy.getDeployString());
		// The engine has its own queue, which begins with the StartTask for stub-1; until the
		// agent reports, the stub is only DEPLOYING.
		final List<Command> engineCommands = commands(agentId + "/" + deploy.getInstanceUUID());
		final StartTask start = (StartTask) engineCommands.get(0);
		assertEquals(SampleProject.STUB_UUID, start.getUuid());
		assertEquals(WireStubState.DEPLOYING, orderStub().getState());

		// First the agent reports the engine with the sample project deployed in shop and test,
		// under the deploy string the server sent.
		final AgentStatus status = agentStatus();
		final Instance engine = AgentFactory.eINSTANCE.createInstance();
		engine.setName(deploy.getInstanceName());
		engine.setUuid(deploy.getInstanceUUID());
		final DeployedProject deployed = AgentFactory.eINSTANCE.createDeployedProject();
		deployed.setDeployString(deploy.getDeployString());
		deployed.setDomain("shop");
		deployed.setEnvironment("test");
		deployed.setVersion("1.0");
		deployed.setUuid(SampleProject.PROJECT_UUID);
		engine.setDeployedProject(deployed);
		status.getInstances().add(engine);
		report(status);
		// Then the engine reports its task, with the started stub's UUID and task instance id, id
		// 1 and a taskPhase of Running. This turns the stub RUNNING, and later stop, set and reset
		// commands address the task by that id 1.
		final EngineInstanceStatus engineStatus = AgentFactory.eINSTANCE.createEngineInstanceStatus();
		engineStatus.setName(deploy.getInstanceName());
		engineStatus.setUuid(deploy.getInstanceUUID());
		final Task task = AgentFactory.eINSTANCE.createTask();
		task.setId(1);
		task.setUuid(start.getUuid());
		task.setTaskInstanceId(start.getTaskInstanceId());
		final Metric phase = AgentFactory.eINSTANCE.createMetric();
		phase.setName("taskPhase");
		phase.setValue("Running");
		phase.setType(MetricType.STRING);
		task.getMetrics().add(phase);
		engineStatus.getTasks().add(task);
		report(engineStatus);
		// Returned so callers can read this engine's queue.
		return deploy.getInstanceUUID();
	}

	/**
	 * Starts the stub through the dispatch.
	 */
	protected StartStubResult startStub(final StubDeploymentDescriptorGroup group) throws Exception {
		// Callers read agentSelectionSummary and resultIds from the returned result.
		return dispatch.execute(new StartStubAction(group, false));
	}

	/**
	 * The agent reports its engine closed, without project or stubs.
	 */
	protected void reportEngineClosed() throws Exception {
		// The engine is reported with only its name, no UUID, deployed project or tasks, so the
		// server sees it emptied.
		final AgentStatus status = agentStatus();
		final Instance engine = AgentFactory.eINSTANCE.createInstance();
		engine.setName(engineName);
		status.getInstances().add(engine);
		report(status);
	}
}
