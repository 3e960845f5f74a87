/*
 * Keeps the server's view of remote agents and their engines up to date, and turns stub, engine
 * and project operations into commands that agents pick up later. Agents report in through
 * register and the two updateStatus methods; the status model in AgentStore and the dashboard
 * model in DashboardService are updated from those reports. Operations such as deploying a project
 * or starting, stopping or changing a stub check the environment lock, mark the dashboard model,
 * write an audit entry and queue a command with AgentInstructor under an agent key or an engine
 * key. A daemon timer started by init re-grades every agent as OK, Warning or Disconnected from
 * its last poll time. Code that changes the dashboard model takes the domain service lock first
 * and the agent store lock second.
 */
package com.zaldarex.server.vie.server.agent;

import com.google.common.annotations.VisibleForTesting;
import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.diagnosticlogging.EventSource;
import com.zaldarex.server.container.server.diagnosticlogging.EventSourceService;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.EnvironmentLockedException;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscape;
import com.zaldarex.server.container.server.domains.landscape.EnvironmentNotFoundException;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.security.AuthenticationResponse;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.dispatch.ServerSideExceptions;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.container.shared.tuple.Triple;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.server.EngineUtils;
import com.zaldarex.server.vie.server.RepositoryService;
import com.zaldarex.server.vie.server.agent.engine.selection.EngineSelection;
import com.zaldarex.server.vie.server.agent.selection.AgentSelector;
import com.zaldarex.server.vie.server.agent.selection.AgentSelectorImpl;
import com.zaldarex.server.vie.server.agent.selection.DeploymentPattern;
import com.zaldarex.server.vie.server.dashboard.DashboardAgentStatusUpdater;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.dashboard.StubConfigurationConverter;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.datamodel.AgentInstance;
import com.zaldarex.server.vie.server.datamodel.Stub;
import com.zaldarex.server.vie.server.dispatch.WireStubFactory;
import com.zaldarex.server.vie.server.dispatch.handler.WireFactory;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.EngineStatus;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.datamodel.AgentCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentId;
import com.zaldarex.server.vie.shared.datamodel.AgentIdAndHost;
import com.zaldarex.server.vie.shared.datamodel.BehaviourParameterDetails;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.server.vie.shared.datamodel.EngineId;
import com.zaldarex.server.vie.shared.datamodel.EngineJvmOption;
import com.zaldarex.server.vie.shared.datamodel.EngineStubDetails;
import com.zaldarex.server.vie.shared.datamodel.LogLevel;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionReference;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptor;
import com.zaldarex.server.vie.shared.datamodel.StubDisablePerformanceOptimisationStateDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInputTagDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceReference;
import com.zaldarex.server.vie.shared.datamodel.StubWorkerThreadCountDetails;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;
import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.BehaviourParameter;
import com.zaldarex.vie.comms1.agent.Capabilities;
import com.zaldarex.vie.comms1.agent.CloseProject;
import com.zaldarex.vie.comms1.agent.CloseWorkspace;
import com.zaldarex.vie.comms1.agent.CreateNewInstance;
import com.zaldarex.vie.comms1.agent.DeployProject;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.PropertyType;
import com.zaldarex.vie.comms1.agent.ResetMetrics;
import com.zaldarex.vie.comms1.agent.RunProject;
import com.zaldarex.vie.comms1.agent.SetProperties;
import com.zaldarex.vie.comms1.agent.StartTask;
import com.zaldarex.vie.comms1.agent.State;
import com.zaldarex.vie.comms1.agent.StopTask;
import com.zaldarex.vie.comms1.agent.Task;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import etm.core.configuration.EtmManager;
import etm.core.monitor.EtmMonitor;
import etm.core.monitor.EtmPoint;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class AgentServiceImpl implements AgentService, EventSourceService {
	/**
	 * Serves as both the first delay and the repeat period of the agent checker timer, so agent
	 * states are re-graded every 30 seconds and no sooner than 30 seconds after init.
	 */
	public static final long						THIRTY_SECONDS_IN_MILLISECONDS	= TimeUnit.SECONDS.toMillis(30L);
	private static final Logger						logger							= Logger
																							.getLogger(AgentServiceImpl.class
																									.getName());
	private static final EtmMonitor					etmMonitor						= EtmManager.getEtmMonitor();
	private final DashboardService					dashboardService;
	private final AgentStore						agentStore;
	private final AgentInstructor					agentInstructor;
	private final DomainService						domainService;
	private final RepositoryService					repositoryService;
	private final TimestampService					timestampService;
	private final AuditService						auditService;
	/**
	 * Converts wire events from a stub configuration into the event objects that a StartTask
	 * command carries; it is created here rather than injected.
	 */
	private final WireFactory						wireFactory						= new WireFactory();
	private final AgentResultService				resultService;
	private final ContextService					contextService;
	private final AuthenticationService				authenticationService;
	private final TokenService						tokenService;
	/**
	 * Stays null until init runs, which is why destroy checks it before cancelling.
	 */
	private Timer									timer;

	/**
	 * Only stores the collaborators; the periodic status check does not run until init is called.
	 */
	public AgentServiceImpl(
			final AgentStore agentStore,
			final DashboardService dashboardService,
			final DomainService domainService,
			final AgentInstructor agentInstructor,
			final RepositoryService repositoryService,
			final AuditService auditService,
			final TimestampService timestampService,
			final AgentResultService resultService,
			final ContextService contextService,
			final AuthenticationService authenticationService,
			final TokenService tokenService) {
		this.agentStore = agentStore;
		this.dashboardService = dashboardService;
		this.domainService = domainService;
		this.agentInstructor = agentInstructor;
		this.repositoryService = repositoryService;
		this.auditService = auditService;
		this.timestampService = timestampService;
		this.resultService = resultService;
		this.contextService = contextService;
		this.authenticationService = authenticationService;
		this.tokenService = tokenService;
	}

	/**
	 * Starts a daemon timer thread, so it does not keep the JVM alive. Every 30 seconds the thread
	 * walks every registered agent, using the domain, environment and capability wildcards, and
	 * re-grades it through updateAgentStatus. The first run happens one period after init, so
	 * agents keep whatever state registration gave them until then.
	 */
	public void init() {
		final EtmPoint point = etmMonitor.createPoint("AgentService.init()");
		try {
			this.timer = new Timer(
					"agent checker",
					true);
			final TimerTask task = new TimerTask() {
				@Override
				public void run() {
					synchronized (this) {
						// Update registered agent status
						for (final Agent agent : AgentServiceImpl.this.agentStore.getAgents(
								DomainLandscape.DOMAIN_WILDCARD,
								DomainLandscape.ENVIRONMENT_WILDCARD,
								Capabilities.ANY)) {
							updateAgentStatus(agent);
						}
					}
				}
			};
			timer.schedule(
					task,
					THIRTY_SECONDS_IN_MILLISECONDS,
					THIRTY_SECONDS_IN_MILLISECONDS);
		} finally {
			point.collect();
		}
	}

	/**
	 * Stops the agent checker that {@link #init()} started.
	 */
	public void destroy() {
		if (this.timer != null) {
			this.timer.cancel();
		}
	}

	@Override
	public AgentStatus getStatus(final String id) {
		return this.agentStore.getStatus(id);
	}

	@Override
	public Agent getAgent(final String id) {
		return this.agentStore.getAgent(id);
	}

	/**
	 * Reads the uuid straight from the AgentId, so a null AgentId throws NullPointerException
	 * instead of returning null.
	 */
	@Override
	public Agent getAgent(final AgentId id) {
		return getAgent(id.uuid);
	}

	@Override
	public Collection<Agent> getAgents(final Set<String> requestedCapabilities) {
		return this.agentStore.getAgents(requestedCapabilities);
	}

	@Override
	public Collection<Agent> getAgents(final Domain domain, final Environment environment, final Set<String> requestedCapabilities) {
		return this.agentStore.getAgents(
				domain,
				environment,
				requestedCapabilities);
	}

	/**
	 * Returns EMF deep copies rather than the live dashboard objects, so callers can read or
	 * change them without touching the shared model. The collection is fetched before the locks
	 * are taken, but the copy is made while holding the domain lock and then the agent store lock.
	 * That is the same order every other method here uses, which keeps them from deadlocking
	 * against each other.
	 */
	@Override
	public Collection<com.zaldarex.server.vie.server.model.vie1.Agent> getDashboardAgents(final Set<String> requestedCapabilities) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.getDashboardAgents()");
		try {
			// Use a nested lock as we are operating on the dashboard model.
			final Collection<com.zaldarex.server.vie.server.model.vie1.Agent> dashboardAgents = this.agentStore.getDashboardAgents(requestedCapabilities);
			synchronized (this.domainService.getLockObject()) {
				synchronized (this.agentStore.getLockObject()) {
					return EcoreUtil.copyAll(dashboardAgents);
				}
			}
		} finally {
			point.collect();
		}
	}

	/**
	 * Looks up and copies the agent inside both locks, taken in the usual domain-then-store order,
	 * so the copy reflects one consistent state of the dashboard model. A missing agent leads to
	 * EcoreUtil.copy of null.
	 */
	@Override
	public com.zaldarex.server.vie.server.model.vie1.Agent getDashboardAgent(final String agentId) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.getDashboardAgent()");
		try {
			// Use a nested lock as we are operating on the dashboard model.
			synchronized (this.domainService.getLockObject()) {
				synchronized (this.agentStore.getLockObject()) {
					final com.zaldarex.server.vie.server.model.vie1.Agent dashboardAgent = this.agentStore.getDashboardAgent(agentId);
					return (com.zaldarex.server.vie.server.model.vie1.Agent) EcoreUtil.copy(dashboardAgent);
				}
			}
		} finally {
			point.collect();
		}
	}

	@Override
	public com.zaldarex.server.vie.server.model.vie1.Agent getDashboardAgent(final AgentId agentId) {
		return getDashboardAgent(agentId.uuid);
	}

	@Override
	public Set<String> getIds(final Set<String> requestedCapabilities) {
		final Collection<Agent> agents = getAgents(requestedCapabilities);
		final HashSet<String> result = new HashSet<String>();
		for (final Agent agent : agents) {
			result.add(agent.getId());
		}
		return result;
	}

	@Override
	public EngineInstanceStatus getStatus(final String id, final String instanceUUID) {
		return this.agentStore.getStatus(
				id,
				instanceUUID);
	}

	/**
	 * Builds the stub list in two passes. First it turns the running tasks of the engine's
	 * reported status into Stub objects labelled with that engine's deployed project. Then it adds
	 * stubs that the dashboard model links to this agent and engine. A null instanceUUID, or an
	 * engine with no deployed project, gives an empty list without consulting the dashboard.
	 */
	@Override
	public List<Stub> getRunningStubs(final EnvironmentId environmentId, final String id, final String instanceUUID) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.getRunningStubs()");
		try {
			final List<Stub> stubs = new ArrayList<Stub>();
			if (instanceUUID == null) {
				return stubs;
			}
			// FIXME code constructs model deployment from status model, not from running model.
			final AgentStatus agentStatus = getStatus(id);
			DeployedProject project = null;
			// There is no break, so if several reported instances share the UUID, the last one's
			// deployed project is used.
			for (final Instance instance : agentStatus.getInstances()) {
				if (instanceUUID.equals(instance.getUuid())) {
					project = instance.getDeployedProject();
				}
			}
			if (project == null) {
				return stubs;
			}
			final EngineInstanceStatus status = getStatus(
					id,
					instanceUUID);
			if (status != null) {
				final List<Task> statusTasks = status.getTasks();
				final List<Task> tasks;
				// The task list is copied while synchronized on the list itself, so the loop below
				// works on a fixed snapshot even if status updates change the list meanwhile.
				synchronized (statusTasks) {
					tasks = new ArrayList<Task>(statusTasks);
				}
				for (final Task task : tasks) {
					final String stubName = task.getName();
					// FIXME not sure stub name and deploy string is a unique identifier.
					final Stub stub = new Stub(
							task.getUuid(),
							stubName,
							project.getDeployString(),
							project.getVersion(),
							new Environment(project.getEnvironment()));
					stubs.add(stub);
				}
			}
			// Runs even when the engine reported no task status, so stubs recorded only in the
			// dashboard still appear.
			addStubsFromDashboardModel(
					environmentId,
					stubs,
					id,
					instanceUUID);
			return stubs;
		} finally {
			point.collect();
		}
	}

	/**
	 * Walks the environment's dashboard with an EMF switch: the dashboard visits its components,
	 * and each component visits both its own stub links and its operations' stub links, down to
	 * each stub instance. Each non-error stub instance whose agent and engine ids match is
	 * appended to the caller's list as a Stub labelled with the environment's name. The list
	 * passed in is changed in place.
	 */
	private void addStubsFromDashboardModel(final EnvironmentId environmentId, final List<Stub> stubs, final String agentUUID, final String instanceUUID) {
		final Dashboard dashboard = this.dashboardService.getDashboard(environmentId);
		final Vie1Switch<Boolean> visitor = new Vie1Switch<Boolean>() {
			@Override
			public Boolean caseDashboard(final Dashboard dashboard) {
				// This guard is what keeps caseStubInstance from dereferencing a null agentUUID or
				// instanceUUID; when it trips, no component is visited and nothing is added.
				if (dashboard == null || agentUUID == null || instanceUUID == null) {
					logger.finest("addStubsFromDashboardModel called with a null parameter: " + dashboard + "," + agentUUID + "," + instanceUUID);
				} else {
					final List<Component> components = dashboard.getComponents();
					for (final Component component : components) {
						doSwitch(component);
					}
				}
				return super.caseDashboard(dashboard);
			}

			@Override
			public Boolean caseComponent(final Component component) {
				processStubbable(component);
				final List<Operation> operations = component.getOperations();
				for (final Operation operation : operations) {
					doSwitch(operation);
				}
				return super.caseComponent(component);
			}

			// Shared by components and operations, since both are Stubbable. Each stub link leads
			// to a stub definition, and every instance of that definition is visited, so instances
			// belonging to other agents are visited too and filtered out in caseStubInstance.
			private void processStubbable(final Stubbable stubbable) {
				final List<StubLink> stubLinks = stubbable.getStubLinks();
				for (final StubLink link : stubLinks) {
					final List<StubInstance> instances = link.getStubDefinition().getInstances();
					for (final StubInstance instance : instances) {
						doSwitch(instance);
					}
				}
			}

			@Override
			public Boolean caseOperation(final Operation operation) {
				processStubbable(operation);
				return super.caseOperation(operation);
			}

			@Override
			public Boolean caseStubInstance(final StubInstance stubInstance) {
				// Stub instances in ERROR status are never listed as running stubs.
				if (stubInstance.getStatus() == StubInstanceStatus.ERROR) {
					return super.caseStubInstance(stubInstance);
				}
				if ((agentUUID.equals(stubInstance.getAgentId())) && (instanceUUID.equals(stubInstance.getInstanceId()))) {
					final StubDefinition stubDefinition = stubInstance.getStubDefinition();
					final Stub stub = new Stub(
							stubDefinition.getUuid(),
							stubDefinition.getName(),
							stubDefinition.getUniqueProjectIdentifier(),
							stubDefinition.getVersion(),
							new Environment(environmentId.name));
					// Deduplicates with Stub.equals, so a stub already added from the task status,
					// or reached through two stub links, appears only once.
					if (!stubs.contains(stub)) {
						stubs.add(stub);
					}
				}
				return super.caseStubInstance(stubInstance);
			}
		};
		visitor.doSwitch(dashboard);
	}

	/**
	 * Returns the first free engine it meets. An engine is free when its agent reports State.OK,
	 * the instance has no deployed project, the dashboard has a matching Engine, and that Engine
	 * is not DEPLOYING. The DEPLOYING check keeps an engine that deployProject has just claimed
	 * from being handed out again before the agent reports the deployment. The agent order comes
	 * from a HashSet, so which free engine wins is not fixed. Returns null when none qualifies.
	 */
	@Override
	public AgentInstance getAvailableInstance(final Set<String> requestedCapabilities) {
		final Collection<String> agentIds = getIds(requestedCapabilities);
		for (final String agentId : agentIds) {
			final AgentStatus status = this.agentStore.getStatus(agentId);
			if (status != null) {
				if (status.getAgentState() == State.OK) {
					final List<Instance> instances = status.getInstances();
					for (final Instance instance : instances) {
						if (instance.getDeployedProject() == null) {
							final com.zaldarex.server.vie.server.model.vie1.Agent dashboardAgent = getDashboardAgent(agentId);
							if (dashboardAgent != null) {
								final Engine engine = EngineUtils.findEngine(
										dashboardAgent,
										instance);
								if (engine != null) {
									if (!EngineStatus.DEPLOYING.equals(engine.getStatus())) {
										final Agent agent = this.agentStore.getAgent(agentId);
										final String instanceName = instance.getName();
										final String instanceUUID = instance.getUuid();
										return new AgentInstance(
												instanceName,
												instanceUUID,
												agent);
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Adds a placeholder engine to the dashboard agent straight away, so the new engine shows as
	 * DEPLOYING before the agent reports it. The CreateNewInstance command is queued under the
	 * agent id even when the dashboard agent is missing.
	 */
	@Override
	public void createNewEngine(final String id, final String instanceName) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.createNewEngine()");
		try {
			final com.zaldarex.server.vie.server.model.vie1.Agent agent = this.agentStore.getDashboardAgent(id);
			if (agent != null) {
				final Engine engine = Vie1Factory.eINSTANCE.createEngine();
				// The UUID stays null because the server does not know it yet; matching is then
				// done through EngineUtils with the name set on the next line.
				engine.setUuid(null);
				engine.setName(instanceName);
				engine.setStatus(EngineStatus.DEPLOYING);
				agent.getEngines().add(engine);
			}
			final CreateNewInstance createInstance = AgentFactory.eINSTANCE.createCreateNewInstance();
			createInstance.setInstanceName(instanceName);
			this.agentInstructor.addCommand(
					id,
					createInstance);
		} finally {
			point.collect();
		}
	}

	/**
	 * Gives the engine a fresh UUID that the server chooses, sends it in the DeployProject
	 * command, and writes it onto every dashboard Engine that EngineUtils.enginesEqual matches to
	 * the command. Those engines are marked DEPLOYING, so getAvailableInstance skips them. The
	 * returned AgentInstance carries the new UUID and the command key, while the caller's instance
	 * is left unchanged.
	 */
	@Override
	@SuppressWarnings("boxing")
	public final AgentInstance deployProject(final AgentInstance ai, final Domain domain, final Environment environment, final String uniqueProjectId,
			final ProjectDetails projectDetails, final EngineCriteria engineCriteria) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.deployProject()");
		try {
			logger.info("Deploying Project: " + uniqueProjectId + " to instance: " + ai);
			this.auditService.log(
					Level.INFO,
					"agentServiceImpl_deployingProjectToAgentInfo",
					AuditAction.DEPLOY,
					domain,
					environment,
					new String[] {
							projectDetails.getProjectName(),
							ai.getAgent().getRemoteAddress(),
							ai.getInstanceName() });
			// Generate UUID for new engine instance of agent
			final String uuid = UUID.randomUUID().toString();
			final DeployProject deployCommand = createDeployProjectCommand(ai, domain, environment, uniqueProjectId, engineCriteria);
			deployCommand.setInstanceUUID(uuid);
			final String agentId = ai.getAgent().getId();
			final com.zaldarex.server.vie.server.model.vie1.Agent agent = this.agentStore.getDashboardAgent(agentId);
			if (agent != null) {
				for (final Engine engine : agent.getEngines()) {
					if (EngineUtils.enginesEqual(
							engine,
							deployCommand)) {
						engine.setStatus(EngineStatus.DEPLOYING);
						engine.setUuid(uuid);
						engine.setDeployedProjectString(uniqueProjectId);
					}
				}
			}
			// Deploy commands go to the agent-level key built from the AgentInstance, not to the
			// per-engine key used for stub commands, since the engine has no confirmed UUID yet.
			final String commandKey = AgentInstructorImpl.buildAgentKey(ai);
			this.agentInstructor.addCommand(
					commandKey,
					deployCommand);
			final AgentInstance newAI = new AgentInstance(
					ai.getInstanceName(),
					uuid,
					ai.getAgent(),
					commandKey);
			logger.info("Deploying project to instance: " + newAI);
			return newAI;
		} finally {
			point.collect();
		}
	}

	/**
	 * Works like deployProject, but it marks matching engines EXECUTING and queues the RunProject
	 * command before updating the dashboard. It sends a security token only when both the
	 * SecurityToken and its token string are non-null.
	 */
	@Override
	public final AgentInstance runProject(final AgentInstance ai, final String projectName, final SecurityToken securityToken, final String file) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.runProject()");
		try {
			logger.info("Running Project: " + projectName + " on instance: " + ai);
			// Generate UUID for new engine instance of agent
			final String uuid = UUID.randomUUID().toString();
			// Only the file's name is used. For example, a path ending in tests/run1.zip gives the
			// project URL rest/agent/scheduleresource/run1.zip and the deploy string run1.zip.
			final File ffile = new File(
					file);
			final RunProject runProjectCommand = AgentFactory.eINSTANCE.createRunProject();
			runProjectCommand.setInstanceName(ai.getInstanceName());
			runProjectCommand.setProjectURL("rest/agent/scheduleresource/" + ffile.getName());
			runProjectCommand.setDeployString(ffile.getName());
			if (securityToken != null) {
				if (securityToken.token != null) {
					runProjectCommand.setSecurityToken(securityToken.token);
				}
			}

			runProjectCommand.setInstanceUUID(uuid);
			final String commandKey = AgentInstructorImpl.buildAgentKey(ai);
			this.agentInstructor.addCommand(
					commandKey,
					runProjectCommand);
			final String agentId = ai.getAgent().getId();
			final com.zaldarex.server.vie.server.model.vie1.Agent agent = this.agentStore.getDashboardAgent(agentId);
			if (agent != null) {
				for (final Engine engine : agent.getEngines()) {
					if (EngineUtils.enginesEqual(
							engine,
							ai)) {
						engine.setStatus(EngineStatus.EXECUTING);
						engine.setUuid(uuid);
						engine.setDeployedProjectString(ffile.getName());
					}
				}
			}
			final AgentInstance newAI = new AgentInstance(
					ai.getInstanceName(),
					uuid,
					ai.getAgent(),
					commandKey);
			logger.info("Deploying test project to instance: " + newAI);
			return newAI;
		} finally {
			point.collect();
		}
	}

	/**
	 * Copies the domain's database override settings into the command, including the password in
	 * its encrypted form, along with the environment name, its base environment, and the engine
	 * criteria. engineCriteria and its JVM option list are dereferenced without checks, so both
	 * must be non-null here, unlike in createProperties(EngineCriteria).
	 */
	private DeployProject createDeployProjectCommand(final AgentInstance ai, final Domain domain, final Environment environment, final String uniqueProjectId,
			final EngineCriteria engineCriteria) {
		final DeployProject deployCommand = AgentFactory.eINSTANCE.createDeployProject();
		deployCommand.setDomain(domain.getName());
		deployCommand.setOverrideDbValues(domain.isUsingDatabaseOverrides());
		deployCommand.setDbDriver(domain.getDatabaseDriverClass());
		deployCommand.setDbUrl(domain.getDatabaseUrl());
		deployCommand.setDbUser(domain.getDatabaseUsername());
		deployCommand.setDbPass(domain.getEncryptedDatabasePassword());
		deployCommand.setEnvironment(environment.getName());
		deployCommand.setSourceEnvironment(environment.getBaseEnvironmentName());
		// Each tag override becomes one STRING-typed environment property, named by the tag's key.
		// A null override map simply adds no properties.
		if (environment.getTagOverrides() != null) {
			for (final Map.Entry<String, String> tag : environment.getTagOverrides().entrySet()) {
				final Property property = AgentFactory.eINSTANCE.createProperty();
				property.setName(tag.getKey());
				property.setType(PropertyType.STRING);
				property.setValue(tag.getValue());
				deployCommand.getEnvProperties().add(property);
			}
		}
		deployCommand.setDedicatedDeployment(engineCriteria.isDedicated());
		for (final EngineJvmOption jvmOption : engineCriteria.getJvmOptions()) {
			deployCommand.getDeploymentJvmOptions().add(jvmOption.getValue());
		}
		deployCommand.setInstanceName(ai.getInstanceName());
		deployCommand.setProjectURL("rest/agent/resource/" + uniqueProjectId);
		deployCommand.setDeployString(uniqueProjectId);
		return deployCommand;
	}

	/**
	 * Stops only the first dashboard Engine whose UUID and name match. If the dashboard agent or
	 * the engine is missing, no command is sent and no lock check is made.
	 */
	@Override
	public void stopEngine(final Domain domain, final Environment environment, final String agentId, final String instanceUUID, final String instanceName) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.stopEngine()");
		try {
			Engine matchedEngine = null;
			final com.zaldarex.server.vie.server.model.vie1.Agent agent = this.agentStore.getDashboardAgent(agentId);
			if (agent != null) {
				for (final Engine engine : agent.getEngines()) {
					if (EngineUtils.enginesEqual(
							engine.getUuid(),
							engine.getName(),
							instanceUUID,
							instanceName)) {
						matchedEngine = engine;
						logger.finest("Setting engine " + engine.getDeployedProjectString() + " to status " + EngineStatus.STOPPING);
						break;
					}
				}
			}
			if (matchedEngine != null) {
				// The lock check runs under the domain lock and before the status change. If the
				// current user may not change the environment, the method throws and leaves the
				// engine's status and the command queue untouched. The CloseProject command is
				// keyed to the engine, not the agent.
				synchronized (this.domainService.getLockObject()) {
					this.domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(
							domain,
							environment);
					matchedEngine.setStatus(EngineStatus.STOPPING);
					final CloseProject closeProject = AgentFactory.eINSTANCE.createCloseProject();
					this.agentInstructor.addCommand(
							AgentInstructorImpl.buildInstanceKey(
									agentId,
									instanceUUID),
							closeProject);
				}
			}
		} finally {
			point.collect();
		}
	}

	/**
	 * Holds the domain lock and then the agent store lock for the whole removal, so no status
	 * update can add engines or stub instances between the lock check and the clean-up.
	 */
	@Override
	public void removeAgent(final Agent agent) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.removeAgent()");
		try {
			synchronized (this.domainService.getLockObject()) {
				synchronized (this.agentStore.getLockObject()) {
					final AgentRemover agentRemover = new AgentRemover(
							agent);
					agentRemover.removeAgent();
				}
			}
		} finally {
			point.collect();
		}
	}

	/**
	 * Collects everything needed to remove one agent before anything is removed. The removal
	 * clears the agent's status from the store, which the stub lookups depend on.
	 */
	private class AgentRemover {
		private final Agent						agent;
		private final AgentStatus				status;
		private final List<StubInstanceRemover>	stubRemovers	= new LinkedList<StubInstanceRemover>();

		/**
		 * Reads the agent's status and, for each reported engine, asks getEngineStubDetails for
		 * its stub instances, building one StubInstanceRemover per stub. This has to happen here
		 * because removeAgent later removes the engines these lookups read. With no status, the
		 * list stays empty.
		 */
		public AgentRemover(final Agent agent) {
			final EtmPoint point = etmMonitor.createPoint("AgentRemover constructor");
			try {
				this.agent = agent;
				final String agentId = agent.getId();
				this.status = AgentServiceImpl.this.agentStore.getStatus(agentId);
				if (this.status != null) {
					logger.log(
							Level.FINER,
							"Found status for agent ID {0}",
							agentId);
					final List<Instance> instances = this.status.getInstances();
					for (final Instance instance : instances) {
						final EngineId engineId = new EngineId(
								agentId,
								instance.getUuid());
						final EngineStubDetails engineStubDetails = AgentServiceImpl.this.getEngineStubDetails(engineId);
						if (engineStubDetails != null) {
							for (final StubInstanceReference stubInstance : engineStubDetails.stubInstances) {
								this.stubRemovers.add(new StubInstanceRemover(
										instance,
										stubInstance));
							}
						}
					}
				} else {
					logger.log(
							Level.FINE,
							"No status found for key {0}",
							agentId);
				}
			} finally {
				point.collect();
			}
		}

		/**
		 * Refuses the whole removal if any stub's environment is locked by another user. It runs
		 * before any state is touched, so a refusal leaves the agent fully registered.
		 */
		private void checkCanRemoveAgent() throws EnvironmentNotFoundException {
			for (final StubInstanceRemover stubRemover : this.stubRemovers) {
				if (AgentServiceImpl.this.domainService.isEnvironmentLockedByOtherUser(
						stubRemover.domain,
						stubRemover.environment)) {
					throw new EnvironmentLockedException(
							stubRemover.domain,
							stubRemover.environment);
				}
			}
		}

		/**
		 * The order matters. The check comes first; then the agent and its agent-level
		 * instructions are removed; then each engine's instructions and engine record; then each
		 * collected stub instance is cleared from the dashboard. The dashboard is refreshed last,
		 * and only when the status carries an id.
		 */
		public void removeAgent() throws EnvironmentNotFoundException {
			final EtmPoint point = etmMonitor.createPoint("AgentRemover.removeAgent()");
			try {
				checkCanRemoveAgent();
				AgentServiceImpl.this.agentStore.removeAgent(this.agent);
				final String key = this.agent.getId();
				AgentServiceImpl.this.agentInstructor.removeInstruction(key);
				if (this.status != null) {
					final List<Instance> instances = this.status.getInstances();
					for (final Instance instance : instances) {
						// Built by hand as agentId/instanceUuid, the same layout
						// updateStatus(String, EngineInstanceStatus) uses as its per-engine key.
						final String engineKey = this.agent.getId() + "/" + instance.getUuid();
						AgentServiceImpl.this.agentInstructor.removeInstruction(engineKey);
						AgentServiceImpl.this.agentStore.removeEngine(
								this.agent,
								instance);
					}
					for (final StubInstanceRemover stubRemover : this.stubRemovers) {
						stubRemover.removeStubInstance();
					}
					if (this.status.getId() != null) {
						AgentServiceImpl.this.dashboardService.updateStatus(this.status);
					}
				}
			} finally {
				point.collect();
			}
		}
	}

	/**
	 * Holds one stub instance together with the domain and environment resolved from its engine's
	 * deployed project. It is built only for instances for which getEngineStubDetails returned
	 * details, which requires a deployed project.
	 */
	private class StubInstanceRemover {
		private final StubInstanceReference	stubInstance;
		private final Domain				domain;
		private final Environment			environment;

		public StubInstanceRemover(final Instance instance, final StubInstanceReference stubInstance) {
			this.stubInstance = stubInstance;
			final DeployedProject deployedProject = instance.getDeployedProject();
			final String domainString = deployedProject.getDomain();
			final String envString = deployedProject.getEnvironment();
			this.domain = AgentServiceImpl.this.domainService.getDomain(domainString);
			this.environment = AgentServiceImpl.this.domainService.getEnvironment(
					this.domain,
					envString);
		}

		public void removeStubInstance() {
			AgentServiceImpl.this.dashboardService.clearStubInstance(
					this.domain,
					this.environment,
					this.stubInstance.stubInstanceId.uuid);
		}
	}

	/**
	 * Sends a ResetMetrics command for the completedSinceResetCount metric to every running task
	 * whose task instance id matches, after the environment lock check. The dashboard shows the
	 * stub as RESETTING only when the engine's deployed project id can be found. If nothing
	 * matches, it only logs a warning; unlike setProperties, it does not throw.
	 */
	@Override
	public void resetMetrics(final Domain domain, final Environment environment, final String agentUuid, final String agentInstanceUuid, final String taskInstanceId) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.resetMetrics()");
		try {
			this.domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(
					domain,
					environment);
			final AgentStatus agentStatus = this.agentStore.getStatus(agentUuid);
			final EngineInstanceStatus agentInstanceStatus = this.agentStore.getStatus(
					agentUuid,
					agentInstanceUuid);
			int stubsReset = 0;
			if (agentInstanceStatus != null) {
				final EList<Task> statusTasks = agentInstanceStatus.getTasks();
				final List<Task> runningTasks;
				synchronized (statusTasks) {
					runningTasks = new ArrayList<Task>(statusTasks);
				}
				for (final Task task : runningTasks) {
					if (taskInstanceId.equals(task.getTaskInstanceId())) {
						final ResetMetrics resetCommand = AgentFactory.eINSTANCE.createResetMetrics();
						resetCommand.setTaskId(task.getId());
						final String metric = "completedSinceResetCount";
						resetCommand.getMetricNames().add(metric);
						final String deployedProjectId = getProjectId(
								agentStatus,
								agentInstanceUuid);
						if (deployedProjectId != null) {
							this.dashboardService.setStubStatus(
									domain,
									environment,
									agentUuid,
									agentInstanceUuid,
									deployedProjectId,
									taskInstanceId,
									task.getUuid(),
									task.getGroup(),
									StubInstanceStatus.RESETTING,
									null);
						}
						this.auditService.log(
								Level.INFO,
								"agentServiceImpl_resettingMetricsForStubOnAgentInfo",
								AuditAction.RESET,
								domain,
								environment,
								new String[] {
										task.getName(),
										agentStatus.getHost(),
										agentInstanceStatus.getName() });
						this.agentInstructor.addCommand(
								AgentInstructorImpl.buildInstanceKey(
										agentUuid,
										agentInstanceUuid),
								resetCommand);
						stubsReset++;
					}
				}
			}
			if (stubsReset == 0) {
				logger.warning("Rest zero stubs");
			}
		} finally {
			point.collect();
		}
	}

	/**
	 * Turns response-time settings into three stub properties: the distribution code, the minimum
	 * and the maximum. FIXED, UNIFORM and GAUSSIAN send their enum ordinal, while AS_PUBLISHED and
	 * NO_DELAY both send 0. Reordering that enum's constants therefore changes the numbers agents
	 * receive. A null settings object, or a null type, yields an empty list.
	 */
	@VisibleForTesting
	public static List<Property> createProperties(final ResponseTimeDetails responseTime) {
		final Property distributionType = AgentFactory.eINSTANCE.createProperty();
		final Property min = AgentFactory.eINSTANCE.createProperty();
		final Property max = AgentFactory.eINSTANCE.createProperty();
		if (responseTime == null || responseTime.type == null) {
			return Collections.emptyList();
		}
		distributionType.setName("stub.responseDistribution");
		int type = 0;
		switch (responseTime.type) {
			case FIXED:
			case UNIFORM:
			case GAUSSIAN:
				type = responseTime.type.ordinal();
				break;
			case AS_PUBLISHED:
			case NO_DELAY:
				type = 0;
				break;
			default:
				break;
		}
		distributionType.setValue(String.valueOf(type));
		min.setName("stub.minResponseTime");
		min.setValue(String.valueOf(responseTime.min));
		max.setName("stub.maxResponseTime");
		max.setValue(String.valueOf(responseTime.max));
		final List<Property> properties = new ArrayList<Property>(
				3);
		properties.add(distributionType);
		properties.add(min);
		properties.add(max);
		return properties;
	}

	/**
	 * Agent tags take precedence. When agentTags is non-null the explicit agent choice is ignored,
	 * and when it is null agentCriteria.agent must be non-null.
	 */
	@VisibleForTesting
	public static List<Property> createProperties(final AgentCriteria agentCriteria) {
		if (agentCriteria.agentTags != null) {
			return createProperties(agentCriteria.agentTags);
		}
		return createProperties(agentCriteria.agent);
	}

	/**
	 * Always yields both agent.id and agent.host, with agent.id set to null when no agent id was
	 * chosen.
	 */
	private static List<Property> createProperties(final AgentIdAndHost selectedAgent) {
		final Property agentIdProperty = AgentFactory.eINSTANCE.createProperty();
		agentIdProperty.setName("agent.id");
		if (selectedAgent.agentId != null) {
			agentIdProperty.setValue(selectedAgent.agentId.uuid);
		} else {
			agentIdProperty.setValue(null);
		}
		final Property agentHostProperty = AgentFactory.eINSTANCE.createProperty();
		agentHostProperty.setName("agent.host");
		agentHostProperty.setValue(selectedAgent.hostname);
		return Arrays.asList(
				agentIdProperty,
				agentHostProperty);
	}

	@VisibleForTesting
	public static List<Property> createProperties(final Set<String> selectedAgentTags) {
		final Property property = AgentFactory.eINSTANCE.createProperty();
		property.setName("agent.search.tags");
		property.setValue(CollectionUtils.join(
				selectedAgentTags,
				","));
		return Collections.singletonList(property);
	}

	/**
	 * A null criteria yields no properties. Otherwise instance.dedicated is always sent, and
	 * instance.jvmOptions is added only when at least one JVM option is present.
	 */
	@VisibleForTesting
	public static Collection<? extends Property> createProperties(final EngineCriteria engineCriteria) {
		final List<Property> engineProperties = new LinkedList<Property>();
		if (engineCriteria != null) {
			final Property dedicatedProperty = AgentFactory.eINSTANCE.createProperty();
			dedicatedProperty.setName("instance.dedicated");
			dedicatedProperty.setType(PropertyType.BOOLEAN);
			dedicatedProperty.setValue(Boolean.toString(engineCriteria.isDedicated()));
			engineProperties.add(dedicatedProperty);
			if (!engineCriteria.getJvmOptions().isEmpty()) {
				final Property jvmOptionsProperty = AgentFactory.eINSTANCE.createProperty();
				jvmOptionsProperty.setName("instance.jvmOptions");
				jvmOptionsProperty.setValue(StubConfigurationConverter.encodeJvmOptions(engineCriteria.getJvmOptions()));
				engineProperties.add(jvmOptionsProperty);
			}
		}
		return engineProperties;
	}

	/**
	 * Maps each triple of behaviour name, parameter details and value onto one BehaviourParameter,
	 * taking the parameter name from the details. A null list yields an empty collection.
	 */
	private static Collection<BehaviourParameter> createParameters(
			final List<Triple<String, BehaviourParameterDetails, String>> behaviourParameters) {
		if (behaviourParameters == null) {
			return Collections.emptyList();
		}
		final Function<Triple<String, BehaviourParameterDetails, String>, BehaviourParameter> convertParameterFunction = new Function<Triple<String, BehaviourParameterDetails, String>, BehaviourParameter>() {
			@Override
			public BehaviourParameter apply(final Triple<String, BehaviourParameterDetails, String> input) {
				final BehaviourParameter parameter = AgentFactory.eINSTANCE.createBehaviourParameter();
				parameter.setBehaviourName(input.getFirst());
				parameter.setParameterName(input.getSecond().name);
				parameter.setParameterValue(input.getThird());
				return parameter;
			}
		};
		return CollectionUtils.transform(
				behaviourParameters,
				convertParameterFunction);
	}

	/**
	 * Each input tag becomes one property prefixed with tag., so a key region with value eu
	 * becomes tag.region=eu. A null list yields no properties.
	 */
	private static Collection<? extends Property> createProperties(final List<StubInputTagDetails> wireInputTags) {
		if (wireInputTags == null) {
			return Collections.emptyList();
		}
		final List<Property> properties = new ArrayList<Property>(
				wireInputTags.size());
		for (final StubInputTagDetails wireTag : wireInputTags) {
			final Property property = AgentFactory.eINSTANCE.createProperty();
			property.setName("tag." + wireTag.key);
			property.setValue(wireTag.value);
			properties.add(property);
		}
		return properties;
	}

	/**
	 * A missing log level is sent as LogLevel.NONE rather than left out, so the stub always
	 * receives a stub.log.level property.
	 */
	@VisibleForTesting
	public static List<Property> createProperties(final LogLevel logLevel) {
		final String logLevelName;
		if (logLevel == null) {
			logLevelName = LogLevel.NONE.name();
		} else {
			logLevelName = logLevel.name();
		}
		final Property logLevelProperty = AgentFactory.eINSTANCE.createProperty();
		logLevelProperty.setName("stub.log.level");
		logLevelProperty.setType(PropertyType.STRING);
		logLevelProperty.setValue(logLevelName);
		return Collections.singletonList(logLevelProperty);
	}

	/**
	 * Null means no property is sent, so the agent keeps its own default for this setting.
	 */
	@VisibleForTesting
	public static Collection<? extends Property> createProperties(final StubDisablePerformanceOptimisationStateDetails perfOpState) {
		if (perfOpState == null) {
			return Collections.emptyList();
		}
		final Property prop = AgentFactory.eINSTANCE.createProperty();
		prop.setName("stub.disablePerformanceOptimisationsState");
		prop.setType(PropertyType.BOOLEAN);
		prop.setValue(String.valueOf(perfOpState.isOptimisationDisabled()));
		return Collections.singleton(prop);
	}

	/**
	 * Null means no property is sent; otherwise the count is sent as its decimal string.
	 */
	@VisibleForTesting
	public static Collection<? extends Property> createProperties(final StubWorkerThreadCountDetails workerThreadCount) {
		if (workerThreadCount == null) {
			return Collections.emptyList();
		}
		final Property prop = AgentFactory.eINSTANCE.createProperty();
		prop.setName("stub.workerThreadCount");
		prop.setValue(String.valueOf(workerThreadCount.getWorkerThreadCount()));
		return Collections.singleton(prop);
	}

	/**
	 * Sends the same property list, in one SetProperties command each, to every running task on
	 * the engine whose task instance id matches, after the environment lock check. The dashboard
	 * shows each one as SETTING when the deployed project id is known.
	 */
	@Override
	public void setProperties(
			final WireAgentInstance wireAgentInstance,
			final String stubName,
			final StubInstanceId taskInstanceId,
			final List<Property> properties,
			final Domain domain,
			final Environment environment)
			throws ServerSideException {
		final EtmPoint point = etmMonitor.createPoint("AgentService.setProperties()");
		try {
			this.domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(
					domain,
					environment);
			final AgentStatus agentStatus = this.agentStore.getStatus(wireAgentInstance.getId());
			final EngineInstanceStatus status = this.agentStore.getStatus(
					wireAgentInstance.getId(),
					wireAgentInstance.getInstanceUUID());

			// When the engine has no reported status, the method returns quietly. An exception is
			// raised only when status exists but no task matches.
			if (status != null) {
				final List<Task> statusTasks = status.getTasks();
				final List<Task> runningTasks;
				synchronized (statusTasks) {
					runningTasks = new ArrayList<Task>(statusTasks);
				}
				int stubsAltered = 0;
				for (final Task task : runningTasks) {
					if (taskInstanceId.getStubInstanceUUID().equals(task.getTaskInstanceId())) {
						final int id = task.getId();
						final SetProperties setPropertiesCommand = AgentFactory.eINSTANCE.createSetProperties();
						setPropertiesCommand.setTaskId(id);
						setPropertiesCommand.setTaskId(task.getId());
						for (final Property property : properties) {
							setPropertiesCommand.getProperties().add(property);
						}
						final String agentIP = "";
						this.auditService.log(
								Level.INFO,
								"agentServiceImpl_settingResponseTimeOnStubOnAgentInfo",
								AuditAction.START,
								domain,
								environment,
								new String[] {
										task.getName(),
										agentIP,
										status.getName() });

						final String deployedProjectId = getProjectId(
								agentStatus,
								wireAgentInstance.getInstanceUUID());
						if (deployedProjectId != null) {
							this.dashboardService.setStubStatus(
									domain,
									environment,
									wireAgentInstance.getId(),
									status.getUuid(),
									deployedProjectId,
									taskInstanceId.getStubInstanceUUID(),
									task.getUuid(),
									task.getGroup(),
									StubInstanceStatus.SETTING,
									null);
						}
						this.agentInstructor.addCommand(
								AgentInstructorImpl.buildInstanceKey(wireAgentInstance),
								setPropertiesCommand);
						stubsAltered++;
					}
				}
				if (stubsAltered == 0) {
					throw new ServerSideException("Unable to locate running stub " + stubName + "with task instance id: " + taskInstanceId);
				}
			}
		} finally {
			point.collect();
		}
	}

	/**
	 * Everything runs under the domain lock, after the environment lock check. If the dashboard
	 * has no such stub instance, or the agent reports no task for it, the dashboard entry is
	 * simply cleared. Otherwise each matching task gets a StopTask on the engine key and the
	 * dashboard shows STOPPING until the agent reports back.
	 */
	@Override
	public void stopStubOnAgent(final String stubInstanceUuid, final String stubName, final Domain domain, final Environment environment) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.stopStubOnAgent()");
		try {
			logger.info("Stopping stub " + stubName + " instance " + stubInstanceUuid);
			synchronized (this.domainService.getLockObject()) {
				this.domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(
						domain,
						environment);
				final StubInstance stubInstance = this.dashboardService.getStubInstance(
						domain,
						environment,
						stubInstanceUuid);
				if (stubInstance != null) {
					final String agentUuid = stubInstance.getAgentId();
					final String agentInstanceUuid = stubInstance.getInstanceId();
					final AgentStatus agentStatus = this.agentStore.getStatus(agentUuid);
					final List<Instance> instances = agentStatus.getInstances();
					// Maps engine UUIDs to their names only for the audit entry. An engine unknown
					// to the status is logged with an empty name.
					final Map<String, String> instanceIdToNameMap = new HashMap<String, String>(
							instances.size());
					for (final Instance instance : instances) {
						instanceIdToNameMap.put(
								instance.getUuid(),
								instance.getName());
					}
					final EngineInstanceStatus agentInstanceStatus = this.agentStore.getStatus(
							agentUuid,
							agentInstanceUuid);
					int stubsStopped = 0;
					if (agentInstanceStatus != null) {
						final List<Task> statusTasks = agentInstanceStatus.getTasks();
						final List<Task> runningTasks;
						synchronized (statusTasks) {
							runningTasks = new ArrayList<Task>(statusTasks);
						}
						for (final Task task : runningTasks) {
							if (stubInstanceUuid.equals(task.getTaskInstanceId())) {
								final int id = task.getId();
								final StopTask stopTask = AgentFactory.eINSTANCE.createStopTask();
								stopTask.setId(id);
								String instanceName;
								final String instanceId = stubInstance.getInstanceId();
								if (instanceId != null) {
									instanceName = instanceIdToNameMap.get(instanceId);
									if (instanceName == null) {
										instanceName = "";
									}
								} else {
									instanceName = "";
								}
								this.auditService.log(
										Level.INFO,
										"agentServiceImpl_stoppingStubOnAgentInfo",
										AuditAction.STOP,
										domain,
										environment,
										new String[] {
												task.getName(),
												agentStatus.getHost(),
												instanceName });
								this.agentInstructor.addCommand(
										AgentInstructorImpl.buildInstanceKey(
												agentUuid,
												agentInstanceUuid),
										stopTask);

								this.dashboardService.setStubStatus(
										domain,
										environment,
										agentUuid,
										agentInstanceUuid,
										stubInstance.getStubDefinition().getUniqueProjectIdentifier(),
										stubInstanceUuid,
										stubInstance.getStubDefinition().getUuid(),
										stubInstance.getGroupName(),
										StubInstanceStatus.STOPPING,
										null);
								stubsStopped++;
							}
						}
					}
					// No running task matched, so the dashboard entry has nothing left to stop and
					// is removed at once.
					if (stubsStopped == 0) {
						this.dashboardService.clearStubInstance(
								domain,
								environment,
								stubInstanceUuid);
					}
				} else {
					this.dashboardService.clearStubInstance(
							domain,
							environment,
							stubInstanceUuid);
				}
			}
		} finally {
			point.collect();
		}
	}

	/**
	 * Tries every descriptor for every agent in the pattern. A ServerSideException from one stub
	 * does not stop the rest. If any failed, a single ServerSideExceptions carrying all failures
	 * is thrown instead of the responses, even though commands for the stubs that succeeded have
	 * already been queued.
	 */
	@Override
	public Collection<AgentCommandService.StartStubResponse> startStubs(final DeploymentPattern deploymentPattern, final ScenarioId scenarioId) throws ServerSideExceptions {
		final EtmPoint point = etmMonitor.createPoint("AgentService.startStubs()");
		try {
			final LinkedList<AgentCommandService.StartStubResponse> responses = new LinkedList<AgentCommandService.StartStubResponse>();
			final Set<Throwable> exceptions = new HashSet<Throwable>();
			final Set<AgentId> agents = deploymentPattern.agentStubs.keySet();
			for (final AgentId agentId : agents) {
				final Collection<StubDeploymentDescriptor> deployDescs = deploymentPattern.agentStubs.get(agentId);
				for (final StubDeploymentDescriptor deployDesc : deployDescs) {
					try {
						final AgentCommandService.StartStubResponse response = startStubOnAgent(
								agentId,
								deployDesc,
								scenarioId);
						responses.add(response);
					} catch (final ServerSideException e) {
						exceptions.add(e);
					}
				}
			}
			if (exceptions.size() > 0) {
				// throw an exception
				logger.info("Could not start all of the selected stubs");
				throw new ServerSideExceptions("Could not start all of the selected stubs", exceptions);
			}
			return responses;
		} finally {
			point.collect();
		}
	}

	/**
	 * Validates the descriptor step by step, throwing a localised ServerSideException at the first
	 * missing piece: stub definition id, domain or environment, agent, then stub definition
	 * reference. It also fetches the project metadata and converts the behaviour parameters before
	 * handing everything to the full startStubOnAgent.
	 */
	private AgentCommandService.StartStubResponse startStubOnAgent(final AgentId agentId, final StubDeploymentDescriptor deployDesc, final ScenarioId scenarioId)
			throws ServerSideException {
		final EtmPoint point = etmMonitor.createPoint("AgentService.startStubOnAgent(...,StubDeploymentDescriptor,...)");
		try {
			final StubConfigurationDetails config = deployDesc.stubConfiguration;
			if (config.stubDefinitionId == null) {
				throw new ServerSideException(
						VieNLSResources.getInstance().get("AgentServiceImpl_noStub"));
			}
			final EnvironmentId environmentId = config.stubDefinitionId.environmentId;
			final Domain domain = this.domainService.getDomain(environmentId.domainId);
			final Environment environment = this.domainService.getEnvironment(environmentId);
			if (domain == null || environment == null) {
				throw new ServerSideException(
						VieNLSResources.getInstance().get("AgentServiceImpl_couldNotFindEnv"));
			}
			final Agent agent = getAgent(agentId);
			if (agent == null) {
				throw new ServerSideException(
						VieNLSResources.getInstance().get("AgentServiceImpl_couldNotFindAgent"));
			}
			final ProjectMetadata project = this.repositoryService.getMetadata(
					domain,
					config.stubDefinitionId.projectId);
			final Collection<BehaviourParameter> taskBehaviourParameters = createParameters(config.behaviours);
			final List<StubInputTagDetails> inputTags = new ArrayList<StubInputTagDetails>(
					config.inputTags);
			final StubDefinitionReference stubDefinitionReference = this.dashboardService.getStubDefinitionReference(config.stubDefinitionId);
			if (stubDefinitionReference == null) {
				throw new ServerSideException(
						VieNLSResources.getInstance().get("AgentServiceImpl_couldNotFindStub"));
			}
			// A configuration with no events falls back to the stub definition's default events.
			// If that definition cannot be found, the stub starts with the empty list.
			List<WireEvent> events = config.events;
			if (events.isEmpty()) {
				final StubDefinition stubDefinition = this.dashboardService.getStubDefinition(
						domain,
						environment,
						config.stubDefinitionId.projectId,
						config.stubDefinitionId.uuid);
				if (stubDefinition != null) {
					final List<Event> defaultEvents = stubDefinition.getEvents();
					events = new WireStubFactory().createEvents(defaultEvents);
				}
			}
			return startStubOnAgent(
					domain,
					environment,
					agent,
					deployDesc.agentCriteria,
					deployDesc.engineCriteria,
					inputTags,
					config.responseTime,
					project,
					config.group,
					config.logLevel,
					config.performanceOptimisationState,
					config.workerThreadCount,
					scenarioId,
					stubDefinitionReference,
					taskBehaviourParameters,
					events);
		} finally {
			point.collect();
		}
	}

	/**
	 * Resolves the project's unique id, then, under the domain lock and then the agent store lock,
	 * checks the environment lock and lets EngineSelection find or create a running engine for
	 * that project. It then builds a StartTask from all the stub settings. Holding both locks
	 * keeps two concurrent starts from picking or deploying engines from the same stale state.
	 */
	private AgentCommandService.StartStubResponse startStubOnAgent(
			final Domain domain,
			final Environment environment,
			final Agent agent,
			final AgentCriteria agentCriteria,
			final EngineCriteria engineCriteria,
			final List<StubInputTagDetails> inputTags,
			final ResponseTimeDetails responseTime,
			final ProjectMetadata project,
			final String group,
			final LogLevel logLevel,
			final StubDisablePerformanceOptimisationStateDetails perfOpState,
			final StubWorkerThreadCountDetails workerThreadCount,
			final ScenarioId scenarioId,
			final StubDefinitionReference stubDefinition,
			final Collection<BehaviourParameter> taskBehaviourParameters,
			final List<WireEvent> wireEvents) throws ServerSideException {
		final EtmPoint point = etmMonitor.createPoint("AgentService.startStubOnAgent(...,StubDefinitionReference,...)");
		try {
			// A null id means the repository could not resolve the project, and the start is
			// refused before any lock is taken.
			final String uniqueProjectId = this.repositoryService.getUniqueId(project);
			if (uniqueProjectId == null) {
				throw new ServerSideException(
						"Unable to locate project on disk.");
			}
			logger.info("starting stub on agent: " + agent.getId() + " project: " + uniqueProjectId + " stub: " + stubDefinition.name + "("
					+ stubDefinition.id + ")");
			synchronized (this.domainService.getLockObject()) {
				this.domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(
						domain,
						environment);
				synchronized (this.agentStore.getLockObject()) {
					logger.info("locks obtained, checking for deployment");
					// Create Engine selection to get existing or deploy new engine.
					final EngineSelection engineSelection = new EngineSelection(
							this.agentStore,
							this,
							this.domainService,
							this.repositoryService);
					final AgentInstance runningInstance = engineSelection.findOrCreateInstance(
							domain,
							environment,
							agent,
							uniqueProjectId,
							engineCriteria);
					final AgentCommandService.StartStubResponse response;
					try {
						final StartTask startTask = AgentFactory.eINSTANCE.createStartTask();
						startTask.setInstanceName(runningInstance.getInstanceName());
						startTask.setEnvironmentName(environment.getName());
						startTask.setUuid(stubDefinition.id);
						startTask.setGroup(group);
						startTask.getBehaviourParameters().addAll(
								taskBehaviourParameters);
						// The property groups are appended in a fixed order: response time, input
						// tags, agent criteria, engine criteria, log level, performance
						// optimisation state and worker thread count. Groups that are null add
						// nothing.
						startTask.getProperties().addAll(
								createProperties(responseTime));
						startTask.getProperties().addAll(
								createProperties(inputTags));
						startTask.getProperties().addAll(
								createProperties(agentCriteria));
						startTask.getProperties().addAll(
								createProperties(engineCriteria));
						startTask.getProperties().addAll(
								createProperties(logLevel));
						startTask.getProperties().addAll(
								createProperties(perfOpState));
						startTask.getProperties().addAll(
								createProperties(workerThreadCount));
						startTask.getEvents().addAll(
								this.wireFactory.convertEvents(wireEvents));
						// The stub gets a persistent token of its own for the calling user, rather
						// than the caller's token. With no caller token, or a failed
						// authentication, the task is sent without one.
						final SecurityToken securityToken = this.contextService.getCommandContext().getSecurityToken();
						if (securityToken != null) {
							// Give the stub a persistent token issued for the calling user.
							final AuthenticationResponse authenticated = this.authenticationService.isAuthenticated(
									securityToken,
									true);
							if (authenticated.isAuthenticated()) {
								final User user = authenticated.getUser();
								final String description = NLSResources.getInstance().get(
										"agentServiceImpl_tokenDescription",
										new Object[] { stubDefinition.name, user.getName() });
								final AuthenticationRecord authenticationRecord = this.tokenService.generatePersistentToken(
										user.getName(),
										System.currentTimeMillis() + this.tokenService.getTokenExpiryInterval(),
										description);
								startTask.setSecurityToken(authenticationRecord.token.token);
							}
						}
						// Add the existing scenario property to indicate
						// the stub is part of the current scenario
						if (scenarioId != null) {
							final Property scenarioIdProperty = AgentFactory.eINSTANCE.createProperty();
							scenarioIdProperty.setType(PropertyType.INTEGER);
							scenarioIdProperty.setName("stub.scenario");
							scenarioIdProperty.setValue(String.valueOf(scenarioId.id));
							startTask.getProperties().add(
									scenarioIdProperty);
						}
						response = startTaskOnAgent(
								domain,
								environment,
								stubDefinition.name,
								startTask,
								runningInstance,
								group,
								scenarioId,
								uniqueProjectId);
					} catch (final Exception e) {
						throw new RuntimeException(
								e);
					}
					return response;
				}
			}
		} finally {
			point.collect();
		}
	}

	/**
	 * Gives the stub instance a fresh UUID as its task instance id, queues the StartTask on the
	 * engine's key, and marks the instance DEPLOYING in the dashboard under the scenario. It then
	 * records the start with the result service. The returned response pairs the new stub instance
	 * id with a result id built from the environment and the request id that recordStubStart
	 * returns.
	 */
	private AgentCommandService.StartStubResponse startTaskOnAgent(
			final Domain domain,
			final Environment environment,
			final String stubName,
			final StartTask startTask,
			final AgentInstance agentInstance,
			final String group,
			final ScenarioId scenarioId,
			final String uniqueProjectId) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.startTaskOnAgent()");
		try {
			final String stubInstanceUuid = UUID.randomUUID().toString();
			startTask.setTaskInstanceId(stubInstanceUuid);
			final String commandKey = AgentInstructorImpl.buildInstanceKey(agentInstance);
			logger.info("Starting stub: " + stubName + " on " + commandKey);
			this.auditService.log(
					Level.INFO,
					"agentServiceImpl_startingStubOnAgentInfo",
					AuditAction.START,
					domain,
					environment,
					new String[] {
							stubName,
							agentInstance.getAgent().getRemoteAddress(),
							agentInstance.getInstanceName() });
			this.agentInstructor.addCommand(
					commandKey,
					startTask);
			final Agent agent = agentInstance.getAgent();
			this.dashboardService.setStubStatus(
					domain,
					environment,
					agent.getId(),
					agentInstance.getInstanceUUID(),
					uniqueProjectId,
					stubInstanceUuid,
					startTask.getUuid(),
					group,
					StubInstanceStatus.DEPLOYING,
					scenarioId);
			final long requestId = this.resultService.recordStubStart(
					new EnvironmentId(
							domain.getId(),
							environment.getName()),
					agent.getId(),
					agentInstance.getInstanceUUID(),
					uniqueProjectId,
					startTask,
					stubName);
			final EnvironmentId environmentId = this.domainService.getEnvironmentId(
					domain,
					environment);
			final StubInstanceId stubInstanceId = new StubInstanceId(
					stubInstanceUuid);
			final AgentResultId resultId = new AgentResultId(
					environmentId,
					requestId);
			logger.info("--Start stub complete--");
			return new AgentCommandService.StartStubResponse(
					stubInstanceId,
					resultId);
		} finally {
			point.collect();
		}
	}

	/**
	 * Marks the matched engine STOPPING and queues CloseWorkspace on the agent-level key. When no
	 * engine matches, the failure is logged and a ServerSideException is thrown; nothing is
	 * queued.
	 */
	@Override
	public void closeProject(final Domain domain, final Environment environment, final AgentInstance ai, final String uniqueProjectId) throws ServerSideException {
		logger.info("Closing project to instance: " + ai);
		final String agentId = ai.getAgent().getId();
		final com.zaldarex.server.vie.server.model.vie1.Agent dashboardAgent = this.agentStore.getDashboardAgent(agentId);
		final Engine engine = EngineUtils.findEngine(
				dashboardAgent,
				ai);
		if (engine != null) {
			engine.setStatus(EngineStatus.STOPPING);
			final CloseWorkspace closeCommand = AgentFactory.eINSTANCE.createCloseWorkspace();
			closeCommand.setInstanceName(ai.getInstanceName());
			closeCommand.setDeployString(uniqueProjectId);
			this.auditService.log(
					Level.INFO,
					"agentServiceImpl_closingProjectOnAgentInfo",
					AuditAction.CLOSE,
					domain,
					environment,
					new String[] {
							ai.getAgent().getRemoteAddress(),
							ai.getInstanceName() });
			this.agentInstructor.addCommand(
					AgentInstructorImpl.buildAgentKey(ai),
					closeCommand);
		} else {
			logger.severe(MessageFormat.format(
					"Attempting to close project on agent instance whose engine object is null: {0}/{1} ({2}).",
					dashboardAgent.getUuid(), ai.getInstanceUUID(), ai.getInstanceName()));
			throw new ServerSideException(
					VieNLSResources.getInstance().get("AgentServiceImpl_couldNotCloseProjectNullEngine"));
		}
	}

	/**
	 * Returns the deploy string of the first reported instance with this UUID, or null when none
	 * matches. A matching instance must have a deployed project.
	 */
	public String getProjectId(final AgentStatus agentStatus, final String instanceUUID) {
		final EList<Instance> instances = agentStatus.getInstances();
		for (final Instance instance : instances) {
			if (instanceUUID.equals(instance.getUuid())) {
				return instance.getDeployedProject().getDeployString();
			}
		}
		return null;
	}

	/**
	 * Static, so it is shared by every instance of this class and guarded by the class lock in
	 * createNewInstanceName. It holds names handed out that no agent has reported yet.
	 */
	private static final Set<String>	pendingInstanceNames	= new HashSet<String>();

	/**
	 * Chooses the lowest-numbered name, built from a localised root and a counter, that is neither
	 * reported by the agent nor already pending. It reserves that name until the agent reports it.
	 * For example, with reported names root1 and root2 and pending root3, the result is root4. The
	 * whole step runs under the class lock so two callers cannot get the same name.
	 */
	@Override
	public String createNewInstanceName(final Agent agent) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.createNewInstanceName()");
		try {
			synchronized (AgentServiceImpl.class) {
				final AgentStatus status = this.agentStore.getStatus(agent.getId());
				final List<String> currentInstanceNames;
				if (status != null) {
					currentInstanceNames = status.getInstanceNames();
				} else {
					currentInstanceNames = new ArrayList<String>();
				}
				// Names the agent now reports are released from the pending set, so the set does
				// not keep growing and a name can be reused once the agent drops it.
				for (final String currentInstanceName : currentInstanceNames) {
					pendingInstanceNames.remove(currentInstanceName);
				}
				logger.log(
						Level.FINE,
						"Looking for new instance name for agent {0} ({1}). Current names: {2}. Pending names: {3}",
						new Object[] { agent.getRemoteAddress(), agent.getId(), currentInstanceNames, pendingInstanceNames });
				// Search for new id's
				final String rootInstanceId = NLSResources.getInstance().get(
						"agentServiceImpl_instance");
				String newInstanceId = null;
				int i = 1;
				do {
					newInstanceId = rootInstanceId + (i++);
				} while (currentInstanceNames.contains(newInstanceId) || pendingInstanceNames.contains(newInstanceId));
				pendingInstanceNames.add(newInstanceId);
				return newInstanceId;
			}
		} finally {
			point.collect();
		}
	}

	/**
	 * Copies the EMF map into a plain HashMap, so the Agent holds a collection independent of the
	 * registration request.
	 */
	private Map<String, String> convertToMap(final EMap<String, String> configurationMetadata) {
		final Map<String, String> map = new HashMap<String, String>();
		for (final Iterator<String> i = configurationMetadata.keySet().iterator(); i.hasNext();) {
			final String key = i.next();
			final String value = configurationMetadata.get(key);
			map.put(
					key,
					value);
		}
		return map;
	}

	/**
	 * Copies the tag list into a HashSet, so duplicate tags collapse to one.
	 */
	private Set<String> convertToSet(final List<String> agentTags) {
		final Set<String> set = new HashSet<String>();
		for (final Iterator<String> i = agentTags.iterator(); i.hasNext();) {
			final String value = i.next();
			set.add(value);
		}
		return set;
	}

	/**
	 * Registers an agent, or re-registers it, from its status report. A request without an id gets
	 * a new random UUID, which is written back into the request. The agent is stored with a fresh
	 * poll time and state OK, and is then passed on to updateStatus. Because updateStatus calls
	 * register only when the store lacks the agent, and register calls updateStatus only when the
	 * store has it, the two never recurse more than once.
	 */
	@Override
	public String register(final AgentStatus registrationRequest) throws AgentLimitException {
		final EtmPoint point = etmMonitor.createPoint("AgentService.register()");
		try {
			// Generate a uuid for an agent that has none yet.
			final boolean isExistingRegistration = registrationRequest.getId() == null;
			final String agentId;
			if (isExistingRegistration) {
				agentId = UUID.randomUUID().toString();
				registrationRequest.setId(agentId);
			} else {
				agentId = registrationRequest.getId();
			}
			final Agent agent = new Agent(
					agentId,
					registrationRequest.getHost(),
					registrationRequest.getDomains(),
					String.valueOf(registrationRequest.getHttpPort()),
					registrationRequest.getConfigurationLocation(),
					convertToMap(registrationRequest.getConfigurationMetadata()),
					convertToSet(registrationRequest.getAgentTags()),
					registrationRequest.getIdentifierName());
			final long currentTimeMillis = this.timestampService.currentTimeMillis();
			agent.setLastPollTimestamp(currentTimeMillis);
			agent.setStatus(Agent.Status.OK);
			// The store may decline to keep the agent; the check below then skips the status
			// update, and the returned id refers to an agent that was not stored.
			this.agentStore.addAgent(
					agent,
					registrationRequest);
			// This agent has started polling for commands so we know it is
			// likely to be OK.
			final AgentStatus status = this.agentStore.getStatus(agentId);
			if (status != null) {
				status.setAgentState(State.OK);
			}
			// Now update the status.
			if (this.agentStore.getAgent(agentId) != null) {
				updateStatus(
						agentId,
						registrationRequest);
			}
			return agentId;
		} finally {
			point.collect();
		}
	}

	/**
	 * Applies a full agent status report under the domain lock and then the agent store lock. An
	 * unknown agent is registered first, keeping the id the agent gave. The agent's poll time and
	 * capabilities are then refreshed, and the store, the dashboard status and the dashboard agent
	 * are updated in that order.
	 */
	@Override
	public void updateStatus(final String id, final AgentStatus status) throws AgentLimitException {
		final EtmPoint point = etmMonitor.createPoint("AgentService.updateStatus(String,AgentStatus)");
		try {
			logger.finer("Updating Agent status for agent id: " + id);
			if (logger.isLoggable(Level.FINEST)) {
				final String xml = new EMFSerialisationHelper().getXML(status);
				logger.finest("Status for agent: " + xml);
			}
			synchronized (this.domainService.getLockObject()) {
				synchronized (this.agentStore.getLockObject()) {
					final EtmPoint insideLockEtmPoint = etmMonitor.createPoint("inside lock");
					try {
						Agent agent;
						final List<String> capabilities;
						final EtmPoint etmPoint = etmMonitor.createPoint("Get agent, register & migrate");
						try {
							agent = getAgent(id);
							if (agent == null) {
								status.setId(id);
								final String newId = register(status);
								logger.finer("Generated newId: " + newId);
								agent = getAgent(newId);
							}
							capabilities = status.getCapabilities();
							// An agent that reports no capabilities is treated as having the core
							// set. The list is filled in place, so the status object itself is
							// changed.
							if (capabilities.isEmpty()) {
								capabilities.addAll(Capabilities.CORE);
							}
						} finally {
							etmPoint.collect();
						}
						if (agent != null) {
							updateAgent(
									agent,
									capabilities);
							this.agentStore.updateStatus(
									agent.getId(),
									status);
							this.dashboardService.updateStatus(status);
							final DashboardAgentStatusUpdater agentStatusUpdater = new DashboardAgentStatusUpdater(
									this,
									this.agentStore);
							agentStatusUpdater.updateDashboard(
									id,
									status);
						} else {
							// Nothing to update.
							logger.finer("Skipping agent status update for agent " + id + " as it cannot be created (do any environments exist?)");
						}
					} finally {
						insideLockEtmPoint.collect();
					}
				}
			}
		} finally {
			point.collect();
		}
	}

	private void updateAgent(final Agent agent, final List<String> capabilities) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.updateAgent()");
		try {
			final long currentTimeMillis = this.timestampService.currentTimeMillis();
			agent.setLastPollTimestamp(currentTimeMillis);
			agent.setCapabilities(capabilities);
			updateAgentStatus(agent);
		} finally {
			point.collect();
		}
	}

	/**
	 * Ignores engine reports from agents without a stored status, because the engine cannot be
	 * related to a registered agent. Otherwise the work is left to EngineInstanceStatusUpdater.
	 */
	@Override
	public void updateStatus(final String agentUuid, final EngineInstanceStatus status) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.updateStatus(String,EngineInstanceStatus)");
		try {
			final AgentStatus currentAgentStatus;
			final EtmPoint etmPoint = etmMonitor.createPoint("Create key, log & get agent status");
			try {
				// Used only for logging here; the agentUuid/engineUuid layout matches the
				// per-engine instruction keys.
				final String key = agentUuid + "/" + status.getUuid();
				logger.finer("Updating status for agent instance " + key);
				if (logger.isLoggable(Level.FINEST)) {
					final String xml = new EMFSerialisationHelper().getXML(status);
					logger.finest("Status for agent instance: " + xml);
				}
				currentAgentStatus = this.agentStore.getStatus(agentUuid);
				if (currentAgentStatus == null) {
					// Agent has not registered yet.
					logger.finer("Agent has not registered yet");
					return;
				}
			} finally {
				etmPoint.collect();
			}
			final EngineInstanceStatusUpdater engineInstanceStatusUpdater = new EngineInstanceStatusUpdater(
					this.domainService,
					this,
					this.agentStore,
					this.dashboardService,
					this.authenticationService);
			engineInstanceStatusUpdater.updateAgentService(
					agentUuid,
					status,
					currentAgentStatus);
		} finally {
			point.collect();
		}
	}

	/**
	 * True only when the instance has a deployed project whose domain and environment both resolve
	 * through the domain service.
	 */
	@Override
	public boolean hasValidEnvironment(final Instance instance) {
		return getEnvironment(instance) != null;
	}

	/**
	 * Resolves an engine's domain and environment from its deployed project, returning null at the
	 * first missing step. The log level shows which step failed: info for an unknown domain or
	 * environment, finer when no domain is given.
	 */
	private Pair<Domain, Environment> getEnvironment(final Instance instance) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.getEnvironment(Instance)");
		try {
			// Check if the instance has valid environment information
			if (instance != null) {
				final DeployedProject deployedProject = instance.getDeployedProject();
				if (deployedProject != null) {
					final String domainName = deployedProject.getDomain();
					final String environmentName = deployedProject.getEnvironment();
					if (domainName != null) {
						final Domain domain = this.domainService.getDomain(domainName);
						if (domain != null) {
							final Environment environment = this.domainService.getEnvironment(
									domain,
									environmentName);
							if (environment != null) {
								return new Pair<Domain, Environment>(
										domain,
										environment);
							} else {
								// Could not find environment
								logger.info(MessageFormat.format(
										"Could not find environment {0} in domain {1} for engine {2}",
										environmentName, domainName, instance.getUuid()));
								return null;
							}
						} else {
							// Could not find domain
							logger.info(MessageFormat.format(
									"Could not find domain {0} for engine {1}",
									domainName, instance.getUuid()));
							return null;
						}
					} else {
						// domain information is not present
						logger.finer(MessageFormat.format(
								"Engine {0} did not specify a domain - it is most likely running a scheduled test.",
								instance.getUuid()));
						return null;
					}
				}
			}
		} finally {
			point.collect();
		}
		return null;
	}

	/**
	 * Every dashboard engine deployed with this project id is reset to ERROR, and its UUID and
	 * project are cleared. Engines with no project are skipped.
	 */
	@Override
	public void setError(final String agentUuid, final String deployedProjectId) {
		final com.zaldarex.server.vie.server.model.vie1.Agent dashboardAgent = this.agentStore.getDashboardAgent(agentUuid);
		if (dashboardAgent != null) {
			final List<Engine> engines = dashboardAgent.getEngines();
			for (final Engine engine : engines) {
				if ((engine.getDeployedProjectString() != null) && engine.getDeployedProjectString().equals(deployedProjectId)) {
					engine.setDeployedProjectString(null);
					engine.setStatus(EngineStatus.ERROR);
					engine.setUuid(null);
				}
			}
		}
	}

	/**
	 * Grades the agent by the age of its last poll. More than 60 seconds means Disconnected, more
	 * than 30 seconds means Warning, and anything else means OK. Both comparisons are strict. For
	 * example, with a last poll at 1,000,000 ms, a time of 1,030,000 is still OK, 1,045,000 is
	 * Warning and 1,060,001 is Disconnected. The stored status, if any, is kept in step.
	 */
	@VisibleForTesting
	public void updateAgentStatus(final Agent agent) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.updateAgentStatus");
		try {
			final long timeNow = this.timestampService.currentTimeMillis();
			final long warnThreshold = agent.getLastPollTimestamp() + TimeUnit.SECONDS.toMillis(30L);
			final long disconnectThreshold = agent.getLastPollTimestamp() + TimeUnit.SECONDS.toMillis(60L);
			final AgentStatus status = this.agentStore.getStatus(agent.getId());
			if (timeNow > disconnectThreshold) {
				agent.setStatus(Agent.Status.Disconnected);
				if (status != null) {
					status.setAgentState(State.DISCONNECTED);
				}
			} else if (timeNow > warnThreshold) {
				agent.setStatus(Agent.Status.Warning);
				if (status != null) {
					status.setAgentState(State.WARNING);
				}
			} else {
				agent.setStatus(Agent.Status.OK);
				if (status != null) {
					status.setAgentState(State.OK);
				}
			}
		} finally {
			point.collect();
		}
	}

	/**
	 * Lists the stub instances running on one engine. Each task of the engine's reported status is
	 * paired with its stub definition reference, looked up by environment, deploy string and stub
	 * UUID. Returns null when the agent has no status or no instance with this UUID has a deployed
	 * project. Returns an empty list when the engine has not reported a task status.
	 */
	@Override
	public EngineStubDetails getEngineStubDetails(final EngineId engineId) {
		final EtmPoint point = etmMonitor.createPoint("AgentService.getEngineStubDetails()");
		try {
			final AgentId agentId = engineId.agentId;
			final AgentStatus agentStatus = this.agentStore.getStatus(agentId.uuid);
			if (agentStatus == null) {
				return null;
			}
			final List<Instance> instances = agentStatus.getInstances();
			for (final Instance instance : instances) {
				if (engineId.uuid.equals(instance.getUuid())) {
					final EnvironmentId environmentId = EngineUtils.getEnvironmentId(
							instance,
							this.domainService);
					final DeployedProject deployedProject = instance.getDeployedProject();
					// Skips an undeployed instance rather than returning, so a later instance with
					// the same UUID that does carry a project can still match.
					if (deployedProject == null) {
						continue;
					}
					final String deployString = deployedProject.getDeployString();
					final EngineInstanceStatus engineStatus = this.agentStore.getStatus(
							agentId.uuid,
							engineId.uuid);
					if (engineStatus != null) {
						final List<Task> statusTasks = engineStatus.getTasks();
						final List<Task> tasks;
						synchronized (statusTasks) {
							tasks = new ArrayList<Task>(statusTasks);
						}
						final List<StubInstanceReference> stubInstances = new ArrayList<StubInstanceReference>(
								tasks.size());
						for (final Task task : tasks) {
							final String stubDefinitionUuid = task.getUuid();
							final StubDefinitionReference stubDefinition = this.dashboardService.getStubDefinitionReference(
									environmentId,
									deployString,
									stubDefinitionUuid);
							final StubInstanceId stubInstanceId = new StubInstanceId(
									task.getTaskInstanceId());
							final StubInstanceReference stubInstanceReference = new StubInstanceReference(
									stubDefinition,
									stubInstanceId);
							stubInstances.add(stubInstanceReference);
						}
						return new EngineStubDetails(
								engineId,
								stubInstances);
					} else {
						return new EngineStubDetails(
								engineId,
								Collections.<StubInstanceReference> emptyList());
					}
				}
			}
			return null;
		} finally {
			point.collect();
		}
	}

	/**
	 * Resolves the domain and environment from the id and hands them, with this service and the
	 * dashboard service, to a new AgentSelectorImpl; no lookup result is checked here.
	 */
	@Override
	public AgentSelector createAgentSelector(final EnvironmentId environmentId) {
		final Domain domain = this.domainService.getDomain(environmentId.domainId);
		final Environment environment = this.domainService.getEnvironment(environmentId);
		return new AgentSelectorImpl(
				this,
				this.dashboardService,
				domain,
				environment);
	}

	/**
	 * Labels the agent as an event source by checking its capabilities in a fixed order; the first
	 * capability found decides the type string, and an agent with none of them is labelled Engine.
	 * Unknown ids give null.
	 */
	@Override
	public EventSource getSource(final String id) {
		final Agent agent = getAgent(id);
		if (agent != null) {
			final String typeString;
			final Set<String> capabilities = agent.getCapabilities();
			if (capabilities.contains("com.ibm.rational.rit.capabilities.vie")) {
				typeString = "RTVS";
			} else if (capabilities.contains("com.ibm.rational.rit.capabilities.perf")) {
				typeString = "RPTS";
			} else if (capabilities.contains("com.ibm.rational.rit.capabilities.probe")) {
				typeString = "Probe";
			} else {
				typeString = "Engine";
			}
			return new EventSource(
					id,
					typeString,
					agent.getRemoteAddress());
		}
		return null;
	}
}
