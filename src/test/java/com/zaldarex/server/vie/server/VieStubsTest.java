/*
 * Runs the server end to end from the inherited test base. Project zips are published by POSTs to
 * the rest-repository endpoint, agents register by posting their status to /register, and stubs,
 * projects and logs are handled through dispatch actions. Results are read back through the
 * dispatch, server beans, or the command lists from commands(agentId) for the agent itself and
 * commands(agentId + "/" + engine) for one of its engines. Stub tests begin with startStubOnAgent,
 * whose returned engine name addresses that list, and call orderStub again after each action to
 * see the stub's current state. The component log tests build their own H2 results database and
 * publish a project that names it.
 */
package com.zaldarex.server.vie.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.dispatch.NotCapableException;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.shared.action.DeleteProjectAction;
import com.zaldarex.server.vie.shared.action.GetProjectsAction;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.shared.action.GetAgentResultAction;
import com.zaldarex.server.vie.shared.action.GetComponentLogAction;
import com.zaldarex.server.vie.shared.action.GetVieStateAction;
import com.zaldarex.server.vie.shared.action.ResetStubMetricsAction;
import com.zaldarex.server.vie.shared.action.SetResponseTimeAction;
import com.zaldarex.server.vie.shared.action.StopAllStubsAction;
import com.zaldarex.server.vie.shared.action.StopStubAction;
import com.zaldarex.server.vie.shared.agent.AgentResult;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.LogLevel;
import com.zaldarex.server.vie.shared.datamodel.ResponseDistribution;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireProject;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;
import com.zaldarex.server.vie.shared.datamodel.log.Component;
import com.zaldarex.server.vie.shared.datamodel.log.ComponentLogEntry;
import com.zaldarex.vie.comms.deployment1.DatabaseComponent;
import com.zaldarex.vie.comms.deployment1.DeploymentFactory;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ProjectMetadataContainer;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.CloseProject;
import com.zaldarex.vie.comms1.agent.CloseWorkspace;
import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.ResetMetrics;
import com.zaldarex.vie.comms1.agent.SetProperties;
import com.zaldarex.vie.comms1.agent.StopTask;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.h2.tools.RunScript;
import org.junit.Test;

/**
 * Projects published over REST and their stubs started, stopped and deleted through the dispatch, and their components'
 * logs read from the results database that the project names.
 */
public class VieStubsTest extends AbstractVieTest {

	@Test
	public void aPublishedProjectsMetadataIsReadBack() throws Exception {
		// Nothing is published here, so the sample project must already be in domain shop; the XML
		// reply is turned back into a metadata container by the shared helper.
		final String reply = server.rest("rest-repository").perform(get("/Domain/shop/" + SampleProject.PROJECT_UUID))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();

		final ProjectMetadataContainer projects = (ProjectMetadataContainer) xml.getFromXML(reply);
		assertEquals(1, projects.getProjectMetadatas().size());
		assertEquals("Shop project", projects.getProjectMetadatas().get(0).getProjectDetails().getProjectName());
	}

	@Test
	public void aDatabaseAfterANestedServiceIsShownUnderItsParentComponent() throws Exception {
		final DeploymentFactory factory = DeploymentFactory.eINSTANCE;
		final ProjectMetadata metadata = factory.createProjectMetadata();
		metadata.setProjectDetails(factory.createProjectDetails());
		final ServiceComponent bank = factory.createServiceComponent();
		bank.setName("Bank");
		final ServiceComponent payments = factory.createServiceComponent();
		payments.setName("Payments");
		final DatabaseComponent accounts = factory.createDatabaseComponent();
		accounts.setName("Accounts");
		// Payments is added before Accounts, so the database follows a nested service among Bank's
		// children. Accounts is expected to stay under Bank and not be taken as a child of
		// Payments.
		bank.getChildren().add(payments);
		bank.getChildren().add(accounts);
		metadata.getComponents().add(bank);
		final DomainService domains = server.bean("domainService", DomainService.class);
		final Domain domain = domains.getDomain("shop");
		final Environment environment = domains.getEnvironment(domain, "test");
		final DashboardService dashboards = server.bean("dashboardService", DashboardService.class);

		// The project goes straight into the dashboard service, without the REST upload, so only
		// the layout of its component tree is tested.
		dashboards.addProject(domain, environment, metadata, "project-2");

		// The database shows up as an operation of some component, so every component's operations
		// are scanned for Accounts and the owner's name kept; if none matches, parent stays null
		// and the assertion fails.
		String parent = null;
		for (final com.zaldarex.server.vie.server.model.vie1.Component component : dashboards.getDashboard(domain, environment)
				.getComponents()) {
			for (final Operation operation : component.getOperations()) {
				if ("Accounts".equals(operation.getName())) {
					parent = component.getName();
				}
			}
		}
		assertEquals("Bank", parent);
	}

	@Test
	public void aProjectWithoutDomainOrEnvironmentIsRefusedAsInvalid() throws Exception {
		final ProjectMetadata metadata = DeploymentFactory.eINSTANCE.createProjectMetadata();
		metadata.setProjectDetails(DeploymentFactory.eINSTANCE.createProjectDetails());
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the zip stream writes its central directory, so the bytes form a complete
		// archive only after this block. The project details are empty and name no domain or
		// environment, so the post must answer 400.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("METADATA.xml"));
			zip.write(xml.getXML(metadata).getBytes(StandardCharsets.UTF_8));
		}

		server.rest("rest-repository").perform(post("/Domain/shop").content(bytes.toByteArray())).andExpect(status().isBadRequest());
	}

	@Test
	public void withDomainSecurityOnAStrangerCreatesNoDomainByPublishing() throws Exception {
		domainSecurityOn();

		// The post carries no credentials and domain other does not exist yet; besides the 401,
		// the failed publish must not have created a domain named other.
		server.rest("rest-repository").perform(post("/Domain/other").content(SampleProject.zip("test"))).andExpect(status().isUnauthorized());
		assertNull(server.bean("domainService", DomainService.class).getDomain("other"));
	}

	@Test
	public void withDomainSecurityOnAUserOfTheDomainMayNotDeleteItsProject() throws Exception {
		// The project is fetched while security is still off, so this call needs no token.
		final WireProject project = dispatch.execute(new GetProjectsAction(new DomainId(shop.id))).getProjects().get(0);
		domainSecurityOn();
		final UserService users = server.bean("userService", UserService.class);
		users.createUser("viewer", "password");
		users.setDomainRoles(new DomainId(shop.id), Collections.singleton(users.getUser("viewer")), EnumSet.of(Role.USER));
		// and administers another domain
		final Domain bank = server.bean("domainService", DomainService.class).addDomain(Domain.create("bank")).getDomain();
		// Being DOMAIN_ADMIN of bank must not lend the viewer rights in shop, where it holds only
		// the USER role.
		users.setDomainRoles(new DomainId(bank.getId()), Collections.singleton(users.getUser("viewer")), EnumSet.of(Role.DOMAIN_ADMIN));
		final DeleteProjectAction delete = new DeleteProjectAction(shop, project);
		delete.setSecurityToken(server.bean("authenticationService", AuthenticationService.class).authenticate("viewer", "password").getSecurityToken());

		// The delete must be refused; fail() catches the case where it goes through, and the
		// refusal's permissions must include VIE_MODULE_VIEW.
		try {
			dispatch.execute(delete);
			fail();
		} catch (NotCapableException e) {
			assertTrue(e.getPermissions().contains(Permission.VIE_MODULE_VIEW));
		}
	}

	private void domainSecurityOn() {
		final SecurityEnablementService security = server.bean("securityEnablementService", SecurityEnablementService.class);
		security.setUpAdministrator("admin", "secret");
		security.setSecurityConfig(new SecurityConfigDetails(true, true));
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

		// StopAllStubs for shop's test environment queues exactly two commands on the stub's
		// engine. The first is StopTask for task 1, the stub's task, and the second is
		// CloseProject. The stub is only marked STOPPING, since nothing here reports it stopped.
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

		// The running stub blocks the delete with a ServerSideException, and the project list
		// still holds its one project.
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

		// Each action takes the stub as orderStub reads it at that moment. Each action moves the
		// stub to a transient state: SETTING, then RESETTING, then STOPPING.
		dispatch.execute(new SetResponseTimeAction(shop, test, orderStub(), new ResponseTimeDetails(ResponseDistribution.UNIFORM, 10, 20)));
		assertEquals(WireStubState.SETTING, orderStub().getState());
		dispatch.execute(new ResetStubMetricsAction(shop, test, orderStub().getStubInstanceUuid()));
		assertEquals(WireStubState.RESETTING, orderStub().getState());
		dispatch.execute(new StopStubAction(shop, test, orderStub()));
		assertEquals(WireStubState.STOPPING, orderStub().getState());

		// The three actions queue three commands on the engine in the same order, each aimed at
		// task 1.
		final List<Command> engineCommands = commands(agentId + "/" + engine);
		assertEquals(3, engineCommands.size());
		final SetProperties set = (SetProperties) engineCommands.get(0);
		assertEquals(1, set.getTaskId());
		// Properties are gathered by name, so the check does not depend on their order in the
		// command; min 10 and max 20 travel as the strings "10" and "20".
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

		// The start returned result ids, and the first one's agent result names the stub, its
		// RUNNING status and the agent it runs on.
		final AgentResult result = dispatch.execute(new GetAgentResultAction(started.resultIds.get(0))).result;

		assertEquals("orderStub", result.name);
		assertEquals(WireStubState.RUNNING, result.status);
		assertEquals(agentId, result.stubAgentResult.agentUUID);
	}

	@Test
	public void theVieStateIsAnsweredAfterTheEnvironmentOfAProjectAnEngineHoldsIsDeleted() throws Exception {
		// A second copy of the sample project is published into environment dev, and a new agent
		// registers; the reply to /register carries the id that agentId then holds.
		server.rest("rest-repository").perform(post("/Domain/shop").content(SampleProject.zip("dev"))).andExpect(status().isCreated());
		agentId = ((AgentStatus) xml.getFromXML(agents.perform(post("/register").content(xml.getXML(agentStatus())))
				.andReturn().getResponse().getContentAsString())).getId();
		final AgentStatus status = agentStatus();
		final Instance engine = AgentFactory.eINSTANCE.createInstance();
		engine.setName("engine-1");
		engine.setDeployedProject(AgentFactory.eINSTANCE.createDeployedProject());
		engine.getDeployedProject().setDomain("shop");
		engine.getDeployedProject().setEnvironment("dev");
		status.getInstances().add(engine);
		// The status report tells the server that the agent has an engine holding a project of
		// shop's dev environment.
		report(status);
		for (final WireProject project : dispatch.execute(new GetProjectsAction(new DomainId(shop.id))).getProjects()) {
			// Only the project whose first environment is dev is deleted, leaving the sample
			// project in test.
			if ("dev".equals(project.getEnvironments().get(0).name)) {
				dispatch.execute(new DeleteProjectAction(shop, project));
			}
		}

		// The state of shop's test environment still lists that engine, with its domain and no
		// environment, instead of failing on the environment that is gone.
		final List<WireAgentInstance> engines = dispatch.execute(new GetVieStateAction(shop, test)).getWireAgents();

		assertEquals(1, engines.size());
		assertEquals("shop", engines.get(0).getDomain().name);
		assertNull(engines.get(0).getEnvironment());
	}

	@Test
	public void anEngineHoldingAnotherProjectIsToldToCloseThatProjectBeforeTheDeploy() throws Exception {
		final AgentStatus registration = agentStatus();
		final Instance engine = AgentFactory.eINSTANCE.createInstance();
		engine.setName("engine-1");
		// The engine registers already holding other-project in shop's test environment, so
		// deploying the sample stub to it first needs that project closed.
		engine.setUuid("engine-uuid-1");
		engine.setDeployedProject(AgentFactory.eINSTANCE.createDeployedProject());
		engine.getDeployedProject().setDeployString("other-project");
		engine.getDeployedProject().setUuid("other-project-uuid");
		engine.getDeployedProject().setDomain("shop");
		engine.getDeployedProject().setEnvironment("test");
		registration.getInstances().add(engine);
		agentId = ((AgentStatus) xml.getFromXML(agents.perform(post("/register").content(xml.getXML(registration)))
				.andReturn().getResponse().getContentAsString())).getId();
		final WireProject project = dispatch.execute(new GetProjectsAction(new DomainId(shop.id))).getProjects().get(0);

		// The configuration names the sample stub in the first project of shop's test environment
		// and leaves the other settings empty or default.
		startStub(new StubDeploymentDescriptorGroup(new AgentGroupCriteria(1, Collections.emptySet()), new StubConfigurationDetails(
				new StubDefinitionId(new EnvironmentId(shop.id, "test"), project.getId(), SampleProject.STUB_UUID),
				Collections.emptySet(), Collections.emptyList(), LogLevel.NORMAL, null, null, new ResponseTimeDetails(),
				Collections.emptyList(), null)));

		// The close goes to the agent itself rather than an engine path, comes first, and names
		// the old project by its deploy string.
		assertEquals("other-project", ((CloseWorkspace) commands(agentId).get(0)).getDeployString());
	}

	@Test
	public void theComponentLogOfADomainNamedByNameReadsARecentStubRun() throws Exception {
		// The in-memory database is named after the temporary folder, so each run gets its own,
		// and MySQL mode with lower-case names lets the results script run on H2. Holding this
		// connection open for the whole block keeps the database alive, because H2 drops an
		// in-memory database when its last connection closes.
		final String url = "jdbc:h2:mem:" + folder.getRoot().getName() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE";
		try (Connection results = DriverManager.getConnection(url, "results", "secret");
				Reader sql = new FileReader("stubs/results/results-database.sql")) {
			// The script path is resolved against the working directory.
			RunScript.execute(results, sql);
			// an hour ago, a run of stub-1 (the sample's stub and the database's depositStub, item 6) in environment-1
			RunScript.execute(results, new StringReader("INSERT INTO appmodelitem VALUES (9, 1, 9, 'test', 'environment-1', 1);"
					+ "INSERT INTO execution VALUES (300, NULL, NULL, " + (System.currentTimeMillis() - 3600000) + ", NULL, 1, 9);"
					+ "INSERT INTO detail_execution VALUES (300, 6, 1, NULL, 0, 3000);"
					+ "INSERT INTO action_execution VALUES (3000, NULL, NULL, NULL,"
					+ " '<console><line time=\"2026-01-01T10:00:00.000\" level=\"2\" text=\"Order received\"/></console>');"));
			// The published project names the results database by H2's driver class and this URL,
			// which is how the log read finds it.
			server.rest("rest-repository").perform(post("/Domain/shop").content(SampleProject.zip("test", "org.h2.Driver", url)))
					.andExpect(status().isCreated());

			// The domain is given only by name, with id -1, so the log read must look it up by its
			// name.
			final List<ComponentLogEntry> log = dispatch.execute(new GetComponentLogAction(new DomainDetails(-1L, "shop"), test,
					new Component("Shop"))).getLogEntries();

			// Exactly the inserted run's single console line comes back.
			assertEquals(1, log.size());
			assertTrue(log.get(0).getText().contains("Order received"));
		}
	}

	@Test
	public void readingAComponentLogLeavesNoConnectionOpenToTheResultsDatabase() throws Exception {
		// No run is inserted here; only how the read handles its connection is checked.
		final String url = "jdbc:h2:mem:" + folder.getRoot().getName() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE";
		try (Connection results = DriverManager.getConnection(url, "results", "secret");
				Reader sql = new FileReader("stubs/results/results-database.sql")) {
			RunScript.execute(results, sql);
			server.rest("rest-repository").perform(post("/Domain/shop").content(SampleProject.zip("test", "org.h2.Driver", url)))
					.andExpect(status().isCreated());

			// The returned log is not examined; what counts is what the read leaves open.
			dispatch.execute(new GetComponentLogAction(shop, test, new Component("Shop")));

			// H2 lists every open session; a count of 1 means only the test's own connection
			// remains, so the server closed the one it used for the read.
			try (ResultSet sessions = results.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
				sessions.next();
				assertEquals(1, sessions.getInt(1));
			}
		}
	}
}
