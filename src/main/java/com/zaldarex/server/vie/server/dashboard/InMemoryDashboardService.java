/*
 * Keeps one live Dashboard model per environment in a DomainMap. Each model is filled from
 * deployed project metadata and updated from agent status reports, and queries get either copies
 * or direct lookups. An environment with a base environment starts as a copy of the base dashboard
 * and is recorded in transientEnvironmentsMap, so each project later added to the base is also
 * added to it. Status tasks that match no stub instance in a dashboard are kept as orphaned stub
 * instances, which stub-instance lookups fall back to. Most dashboard reads and writes hold that
 * dashboard's monitor, and init must run to register the listener and replay existing
 * environments.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterators;
import com.google.common.collect.Multimap;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.BaseEnvironmentDoesNotExistException;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.DomainServiceListener;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscape;
import com.zaldarex.server.container.server.domains.landscape.DomainMap;
import com.zaldarex.server.container.server.domains.landscape.DomainOrEnvironmentNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.EnvironmentNotFoundException;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainsNeverInUseResponder;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.vie.server.agent.AgentInstructor;
import com.zaldarex.server.vie.server.agent.AgentInstructorImpl;
import com.zaldarex.server.vie.server.agent.AgentResultService;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionReference;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptor;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Task;

import etm.core.configuration.EtmManager;
import etm.core.monitor.EtmMonitor;
import etm.core.monitor.EtmPoint;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Besides serving dashboards, reacts to environment add and delete events from the domain service;
 * domain events are ignored and every domain is reported as not in use.
 */
public class InMemoryDashboardService implements DashboardService,
		DomainServiceListener {

	public static final DashboardConsolePrinterVisitor printer = new DashboardConsolePrinterVisitor();

	private static final Vie1Factory VIE_FACTORY = Vie1Factory.eINSTANCE;
	private static final Logger logger = Logger
			.getLogger(InMemoryDashboardService.class.getName());
	private static final EtmMonitor etmMonitor = EtmManager.getEtmMonitor();

	/**
	 * Live dashboards keyed by environment; code that changes a dashboard locks on that dashboard
	 * instance, while creating one locks on this map (see getOrCreateDashboard).
	 */
	private final DomainMap<Dashboard> landscape;
	/**
	 * Base environment id to the ids of environments derived from it; filled by environmentAdded,
	 * read by addProject to fan projects out, and pruned by environmentDeleted.
	 */
	private final Multimap<EnvironmentId, EnvironmentId> transientEnvironmentsMap;
	private final DomainService domainService;
	private final AgentInstructor agentInstructor;
	/**
	 * Stub instances built from status tasks that matched no dashboard, keyed by task instance id;
	 * written by updateStatus outside any dashboard lock and read by getStubInstance with a stub
	 * instance uuid as key.
	 */
	private final Map<String /* task instance id */, StubInstance> orphanedStubInstances = new ConcurrentHashMap<String, StubInstance>();
	private final AgentResultService agentResultService;
	private final StubConfigurationConverter stubConfigurationConverter = new StubConfigurationConverter();
	private final TokenService tokenService;

	public InMemoryDashboardService(DomainService domainService,
			AgentInstructor agentInstructor,
			AgentResultService agentResultService, TokenService tokenService) {
		landscape = new DomainMap<Dashboard>(domainService,
				DomainsNeverInUseResponder.INSTANCE,
				DomainMap.Config.AUTO_CREATE_ENVIRONMENTS);
		transientEnvironmentsMap = HashMultimap.create();
		this.domainService = domainService;
		this.agentInstructor = agentInstructor;
		this.agentResultService = agentResultService;
		this.tokenService = tokenService;
	}

	/**
	 * The listener is registered before existing environments are replayed; environmentAdded skips
	 * an environment that already has a dashboard, so one reported both ways is processed once.
	 */
	public void init() {
		domainService.addListener(this);
		List<Domain> domains = domainService
				.getDomains(SecurityContext.INTERNAL);
		for (Domain domain : domains) {
			Set<Environment> environments = domainService
					.getEnvironments(domain);
			for (Environment environment : environments) {
				// A derived environment replayed before its base still works, because
				// environmentAdded creates an empty base dashboard on demand.
				environmentAdded(domain, environment);
			}
		}

	}

	/**
	 * The method monitor serializes all project additions, so two deployments never interleave
	 * their fan-out to derived environments.
	 */
	@Override
	public synchronized void addProject(Domain domain, Environment environment,
			ProjectMetadata metadata, String uniqueProjectId) {
		EnvironmentId environmentId = new EnvironmentId(domain.getId()
				.longValue(), environment.getName());
		addProject(environmentId, metadata, uniqueProjectId);
	}

	/**
	 * Recurses into every environment registered as derived from this one, holding the base
	 * dashboard's lock while each derived one is locked; e.g. base B with derived D1 applies the
	 * metadata to B, then to D1, and then to any environment derived from D1.
	 */
	private void addProject(EnvironmentId environmentId,
			ProjectMetadata metadata, String uniqueProjectId) {
		Dashboard dashboard = getOrCreateDashboard(environmentId);
		synchronized (dashboard) {
			DashboardTransformVisitor visitor = new DashboardTransformVisitor(
					uniqueProjectId, dashboard);
			visitor.doSwitch(metadata);
			Collection<EnvironmentId> transientEnvironments = transientEnvironmentsMap.get(environmentId);
			for (EnvironmentId transientEnvironmentId : transientEnvironments) {
				addProject(transientEnvironmentId, metadata, uniqueProjectId);
			}
		}
	}

	/**
	 * Holding the landscape monitor makes the lookup and put one step, so two callers for the same
	 * new id get the same empty dashboard.
	 */
	private Dashboard getOrCreateDashboard(EnvironmentId environmentId) {
		synchronized (landscape) {
			Dashboard existingDashboard = landscape.get(environmentId);
			if (existingDashboard == null) {
				existingDashboard = VIE_FACTORY.createDashboard();
				landscape.put(environmentId, existingDashboard);
			}
			return existingDashboard;
		}
	}

	@Override
	public Project getProject(Domain domain, Environment environment,
			String uniqueProjectId) {
		// Returns the live Project, not a copy, and reads without locking the dashboard; null if
		// there is no dashboard or no project with that identifier.
		Dashboard dashboard = landscape.get(domain, environment);
		return getProject(dashboard, uniqueProjectId);
	}

	private Project getProject(Dashboard dashboard,
			String uniqueProjectId) {
		if (dashboard != null) {
			// Iterates over a snapshot of the project list so the loop is not tied to the live EMF
			// list.
			List<Project> projects = new ArrayList<>(dashboard.getProjects());
			for (Project project : projects) {
				if (project.getUniqueProjectIdentifier().equals(uniqueProjectId)) {
					return project;
				}
			}
		}
		return null;
	}

	/**
	 * Works in two phases: tasks are first applied to the environment's dashboard, and the tasks
	 * left unmatched are then kept or updated as orphaned stub instances.
	 */
	@Override
	public void updateStatus(Domain domain, Environment environment,
			AgentStatus agentStatus, EngineInstanceStatus status,
			String projectUniqueId,
			String version) {
		EtmPoint etmPoint = etmMonitor
				.createPoint("DashboardService.updateStatus(...,EngineInstanceStatus,...)");
		try {
			Dashboard dashboard = null;
			// A null domain or environment, or one the landscape does not know, leaves dashboard
			// null, so all tasks go down the orphan path.
			if (domain != null && environment != null) {
				try {
					dashboard = landscape.get(domain, environment);
				} catch (DomainOrEnvironmentNotFoundException doenfe) {
					// a missing domain or environment is treated as having no dashboard
				}
			}
			
			List<Task> unprocessedTasks;
			
			if (dashboard == null) {
				// no programmed landscape for this domain and environment yet
				String message = String.format(
						"Status received for domain: %s and env: %s but no dashboard found.",
						domain == null ? "null" : domain.getName(),
						environment == null ? "null" : environment.getName());
				logger.info(message);

				// don't create the dashboard yet but treat all tasks as unprocessed
				List<Task> statusTasks = status.getTasks();
				// The copy is taken while holding the task list's monitor so the orphan loop below
				// works on a fixed list.
				synchronized (statusTasks) {
					unprocessedTasks = new ArrayList<>(statusTasks);
				}

			} else {
				synchronized (dashboard) {
					
					// apply tasks; those whose stub instances are not found
					// in the dashboard are left over
					DashboardStatusUpdateVisitor visitor = new DashboardStatusUpdateVisitor(
							domain.getId(), environment.getName(), dashboard,
							agentStatus, status, projectUniqueId, version,
							agentResultService, tokenService);
					// The visitor records the tasks whose stub instances it could not find in this
					// dashboard; only those reach the orphan handling.
					visitor.doSwitch(dashboard);
					unprocessedTasks = visitor.getUnprocessedTasks();
				}
			}
			// This second visitor has no dashboard and is used only for orphans; a null domain
			// becomes id -1 and a null environment a null name.
			DashboardStatusUpdateVisitor statusUpdater = new DashboardStatusUpdateVisitor(
					domain == null ? -1L : domain.getId(),
					environment == null ? null : environment.getName(), null, agentStatus, status, projectUniqueId, version,
					agentResultService, tokenService);
			Map<String, Task> tasksByInstanceId = new HashMap<>();
			// tasks not matched to a dashboard are held in orphaned stub instances
			for (Task task : unprocessedTasks) {
				String instanceId = task.getTaskInstanceId();
				String tasksStubDefinitionUuid = task.getUuid();
				// Every unprocessed task is recorded here, even one with a null instance id, which
				// HashMap stores under the null key.
				tasksByInstanceId.put(instanceId, task);
				// either update an existing orphaned stub instance or create one
				if(instanceId != null){
					//do we have an orphan for the stub already.
					StubInstance stubInstance = orphanedStubInstances.get(instanceId);
					if(stubInstance != null) {
						// Orphans are updated under their own monitor, since no dashboard lock
						// covers them.
						synchronized (stubInstance) {
							statusUpdater.updateStubInstance(stubInstance, task);
						}
					}else if(tasksStubDefinitionUuid != null){
						// create an orphaned stub instance for the task's stub definition
						StubDefinition definition = VIE_FACTORY.createStubDefinition();
						definition.setName(task.getName());
						definition.setUuid(tasksStubDefinitionUuid);
						definition.setUniqueProjectIdentifier(projectUniqueId);
						definition.setVersion(version);
						stubInstance = statusUpdater.createStubInstance(definition, task);
						orphanedStubInstances.put(instanceId, stubInstance);
					}
					
				}
			}
			
			// Given only this report's unprocessed tasks by instance id, plus every orphan in the
			// map, not only orphans touched by this report.
			statusUpdater.removeStoppedStubInstances(tasksByInstanceId,
					orphanedStubInstances.values());

		} finally {
			// Collected in finally so the timing point is recorded even when the update throws.
			etmPoint.collect();
		}
	}

	/**
	 * Applies the removal visitor to each dashboard in turn, locking one at a time, so the change
	 * is not atomic across environments.
	 */
	@Override
	public void updateStatus(AgentStatus status) {
		EtmPoint etmPoint = etmMonitor
				.createPoint("DashboardService.updateStatus(AgentStatus)");
		try {
			/* Apply the agent status removal to every dashboard */
			Iterator<Dashboard> dashboards = landscape.values().iterator();
			while (dashboards.hasNext()) {
				Dashboard dashboard = dashboards.next();
				if (dashboard != null) {
					synchronized (dashboard) {
						DashboardAgentStatusRemovalVisitor visitor = new DashboardAgentStatusRemovalVisitor(
								status, tokenService);
						visitor.doSwitch(dashboard);
					}
				}
			}
		} finally {
			etmPoint.collect();
		}
	}

	@Override
	public Dashboard getDashboard(Domain domain, Environment environment) {
		EtmPoint etmPoint = etmMonitor
				.createPoint("DashboardService.getDashboard(Domain,Environment)");
		try {
			Dashboard existingDashboard = landscape.get(domain, environment);
			// The empty dashboard for an unknown environment is not stored, so repeated calls each
			// get a new instance.
			if (existingDashboard == null) {
				return VIE_FACTORY.createDashboard();
			} else {
				// The deep copy is made under the dashboard lock so it reflects one consistent
				// state; changes to the returned tree do not reach the stored dashboard.
				synchronized (existingDashboard) {
					return EcoreUtil
							.copy(existingDashboard);
				}
			}
		} finally {
			etmPoint.collect();
		}
	}

	@Override
	public Dashboard getDashboard(EnvironmentId environmentId) {
		EtmPoint etmPoint = etmMonitor
				.createPoint("DashboardService.getDashboard(EnvironmentId)");
		try {
			// Unlike the Domain/Environment overload, this returns null, not an empty dashboard,
			// when the id is null or the domain or environment cannot be found.
			if (environmentId == null) {
				return null;
			}
			Domain domain = domainService.getDomain(environmentId.domainId);
			Environment environment = domainService
					.getEnvironment(environmentId);
			Dashboard dashboard = null;
			if (domain != null && environment != null) {
				dashboard = getDashboard(domain, environment);
			}
			return dashboard;
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * Marks as ERROR every instance in the named project that runs on agentUuid and, when
	 * instanceUUID is given, has that instance id; a null instanceUUID matches all of the agent's
	 * instances in the project.
	 */
	@Override
	public void setError(String domainName, String environmentName,
			String agentUuid, String deployedProjectId, String instanceUUID,
			String errorMessage) {
		Domain domain = domainService.getDomain(domainName);
		Environment environment = domainService.getEnvironment(domain,
				environmentName);
		Dashboard dashboard = landscape.get(domain, environment);
		if (dashboard != null) {
			synchronized (dashboard) {
				Project project = getProject(dashboard, deployedProjectId);
				if (project != null) {
					List<StubDefinition> defs = project.getStubDefinitions();
					for (StubDefinition stubDefinition : defs) {
						List<StubInstance> instances = stubDefinition
								.getInstances();
						for (StubInstance stubInstance : instances) {
							boolean sameInstance = true;
							if (instanceUUID != null
									&& !instanceUUID.equals(stubInstance
											.getInstanceId())) {
								sameInstance = false;
							}
							if (agentUuid.equals(stubInstance.getAgentId())
									&& sameInstance) {
								stubInstance.setStatus(StubInstanceStatus.ERROR);
								stubInstance.setErrorMessage(errorMessage);
								// Each matching instance is also reported to the result service
								// under its stub instance uuid, so one call can send several
								// updates.
								agentResultService.updateStub(new EnvironmentId(domain
										.getId().longValue(), environmentName),
										stubInstance.getStubInstanceUUID(),
										StubInstanceStatus.ERROR);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Searches all projects for instances whose stub instance uuid equals taskInstanceId and does
	 * not stop at the first match, so duplicates across projects are all marked ERROR.
	 */
	@Override
	public void setError(String domainName, String environmentName,
			String taskInstanceId, String errorMessage) {
		Domain domain = domainService.getDomain(domainName);
		Environment environment = domainService.getEnvironment(domain,
				environmentName);
		Dashboard dashboard = landscape.get(domain, environment);
		if (dashboard != null) {
			synchronized (dashboard) {
				List<Project> projects = dashboard.getProjects();
				for (Project project : projects) {
					List<StubDefinition> defs = project.getStubDefinitions();
					for (StubDefinition stubDefinition : defs) {
						List<StubInstance> instances = stubDefinition
								.getInstances();
						for (StubInstance stubInstance : instances) {
							if (stubInstance.getStubInstanceUUID().equals(
									taskInstanceId)) {
								stubInstance.setStatus(StubInstanceStatus.ERROR);
								stubInstance.setErrorMessage(errorMessage);
								agentResultService.updateStub(new EnvironmentId(domain.getId().longValue(),
										environmentName), taskInstanceId, StubInstanceStatus.ERROR);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the status of the matching stub instance, or registers a new instance when the
	 * definition has none with that uuid; unknown dashboards or definitions are ignored.
	 */
	@Override
	public void setStubStatus(Domain domain, Environment environment,
			String agentId, String agentInstanceUUID, String deployedProjectString,
			String stubInstanceUuid, String stubUUID, String groupName, StubInstanceStatus status, ScenarioId scenarioId) {
		EtmPoint etmPoint = etmMonitor
				.createPoint("DashboardService.setStubStatus()");
		try {
			Dashboard dashboard = landscape.get(domain, environment);
			if (dashboard != null) {
				synchronized (dashboard) {
					StubDefinition stubDefinition = getStubDefinition(dashboard,
							deployedProjectString, stubUUID);
					if (stubDefinition != null) {
						List<StubInstance> instances = stubDefinition
								.getInstances();
						for (StubInstance stubInstance : instances) {
							if (stubInstance.getStubInstanceUUID().equals(
									stubInstanceUuid)) {
								stubInstance.setStatus(status);
								// An existing instance only gets its status changed; agent, group
								// and scenario stay as they were.
								return;
							}
						}
						StubInstance instance = VIE_FACTORY
								.createStubInstance();
						instance.setAgentId(agentId);
						instance.setGroupName(groupName);
						instance.setStubDefinition(stubDefinition);
						instance.setUniqueProjectString(deployedProjectString);
						instance.setStubInstanceUUID(stubInstanceUuid);
						instance.setStatus(status);
						instance.setInstanceId(agentInstanceUUID);
						// The scenario is linked only if one with the same id exists in this
						// dashboard; otherwise the new instance has no scenario.
						if(scenarioId != null){
							List<Scenario> scenarios = dashboard.getScenarios();
							for (Scenario scenario : scenarios) {
								if(scenario.getId() == scenarioId.id.longValue()){
									instance.setScenario(scenario);
									break;
								}
							}
						}
					}
				}
			}
		} finally {
			etmPoint.collect();
		}
	}

	@Override
	public StubDefinition getStubDefinition(Domain domain,
			Environment environment, String uniqueProjectId, String uuid) {
		// Looks in a copy made by getDashboard, so the returned definition is detached from the
		// live dashboard and changes to it are not kept.
		Dashboard dashboard = getDashboard(domain, environment);
		if (dashboard == null) {
			return null;
		}
		return getStubDefinition(dashboard, uniqueProjectId, uuid);
	}

	@Override
	public StubDefinitionReference getStubDefinitionReference(EnvironmentId environmentId, 
			String uniqueProjectIdentifier, String stubDefinitionUuid){
		// A null dashboard is passed on; the private getProject returns null for it, so the result
		// here is null too.
		Dashboard dashboard = getDashboard(environmentId);
		StubDefinition stubDefinition = getStubDefinition(dashboard, uniqueProjectIdentifier, stubDefinitionUuid);
		if(stubDefinition == null){
			return null;
		}
		EnvironmentReference environmentRef = domainService.getEnvironmentReference(environmentId);
		return new StubDefinitionReference(
				environmentRef , uniqueProjectIdentifier, 
				stubDefinition.getUuid(), stubDefinition.getName(), stubDefinition.getVersion());
	}

	@Override
	public StubDefinitionReference getStubDefinitionReference(
			StubDefinitionId stubId) {
		if (stubId == null){
			return null;
		}
		return getStubDefinitionReference(stubId.environmentId, stubId.projectId, stubId.uuid);
	}	
	/**
	 * If several definitions in the project share the uuid, the last one in list order is
	 * returned, since the loop does not stop at a match.
	 */
	private StubDefinition getStubDefinition(Dashboard dashboard,
			String deployedProjectString, String stubUUID) {
		StubDefinition foundStubDefinition = null;
		Project project = getProject(dashboard, deployedProjectString);
		if (project != null &&
				project.getUniqueProjectIdentifier().equals(deployedProjectString)) {
			List<StubDefinition> defs = project.getStubDefinitions();
			for (StubDefinition stubDefinition : defs) {
				if (stubDefinition.getUuid().equals(stubUUID)) {
					foundStubDefinition = stubDefinition;
				}
			}
		}
		return foundStubDefinition;
	}

	@Override
	public void clearStubInstance(Domain domain, Environment environment,
			String stubInstanceUuid) {
		// The environment lock check runs first, so a rejected user leaves the dashboard and agent
		// commands untouched.
		domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(domain, environment);
		Dashboard dashboard = landscape.get(domain, environment);
		if (dashboard != null) {
			synchronized (dashboard) {
				List<Project> projects = dashboard.getProjects();
				for (Project project : projects) {
					List<StubDefinition> defs = project.getStubDefinitions();
					for (StubDefinition stubDefinition : defs) {
						List<StubInstance> instances = stubDefinition
								.getInstances();
						// An explicit iterator is needed so the matching instance can be removed
						// from the list during the loop.
						Iterator<StubInstance> it = instances.iterator();
						while (it.hasNext()) {
							StubInstance stubInstance = it.next();
							if (stubInstance.getStubInstanceUUID().equals(
									stubInstanceUuid)) {
								String agentId = stubInstance.getAgentId();
								String instanceId = stubInstance.getInstanceId();
								// Stub commands are removed per agent instance key, while project
								// commands are removed for the whole agent and the instance's
								// project string.
								String instanceKey = AgentInstructorImpl
										.buildInstanceKey(agentId, instanceId);
								agentInstructor.removeStubCommands(
										Collections.singletonList(instanceKey),
										stubDefinition.getUuid());
								agentInstructor.removeProjectCommands(
										Collections.singletonList(agentId),
										stubInstance.getUniqueProjectString());
								Scenario oldScenario = stubInstance.getScenario();
								// The scenario link is cleared before removal; if there was one,
								// scenario status is recomputed, which locks the same dashboard
								// again and relies on Java monitors being reentrant.
								stubInstance.setScenario(null);
								it.remove();
								if (oldScenario != null) {
									updateScenarioStatus(new EnvironmentId(domain.getId().longValue(), environment.getName()));
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the live dashboard without locking; callers such as addOrReplaceScenario and
	 * deleteScenario take the dashboard lock themselves.
	 */
	@VisibleForTesting
	Dashboard getDashboardWithoutCopy(Domain domain, Environment environment) {
		return landscape.get(domain, environment);
	}

	@VisibleForTesting
	Dashboard getDashboardWithoutCopy(EnvironmentId environmentId) {
		return landscape.get(environmentId);
	}

	
	@Override
	public StubInstance getStubInstance(Domain domain, Environment environment,
			String stubInstanceUuid) {
		EtmPoint etmPoint = etmMonitor
				.createPoint("DashboardService.getStubInstance(Domain,Environment,String)");
		try {
			Iterator<Dashboard> dashboards;
			// The wildcards are compared by reference, so only the wildcard constants themselves
			// trigger a search over every dashboard.
			if(domain == DomainLandscape.DOMAIN_WILDCARD || environment == DomainLandscape.ENVIRONMENT_WILDCARD) {
				dashboards = landscape.values().iterator();
			}else{
				Dashboard dashboard = landscape.get(domain, environment);
				// The single dashboard may be null; the private overload skips null entries and
				// falls back to the orphans.
				dashboards = Arrays.asList(dashboard).iterator();
			}
			return getStubInstance(dashboards, stubInstanceUuid);
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * Stops at the first dashboard that yields the instance; the result is the live instance, not
	 * a copy.
	 */
	private StubInstance getStubInstance(Iterator<Dashboard> dashboards,
			String stubInstanceUuid) {
		StubInstance instance = null;
		while(instance == null && dashboards.hasNext()){
			Dashboard dashboard = dashboards.next();
			if (dashboard != null) {
				synchronized (dashboard) {
					LocateStubInstanceVisitor visitor = new LocateStubInstanceVisitor(stubInstanceUuid);
					instance = visitor.doSwitch(dashboard);
				}
			}
		}
		if(instance == null){
			// The orphan map is keyed by task instance id but is looked up here with the stub
			// instance uuid.
			return orphanedStubInstances.get(stubInstanceUuid);
		}
		return instance;
	}

	@Override
	public StubInstance getStubInstance(Domain domain, Environment environment,
			StubInstanceId stubInstanceUuid) {
		return getStubInstance(domain, environment, stubInstanceUuid.uuid);
	}

	@Override
	public StubInstanceDetails getStubInstanceDetails(
			EnvironmentId environmentId, StubInstanceId stubInstanceId) {
		EtmPoint etmPoint = etmMonitor
				.createPoint("DashboardService.getStubInstanceDetails()");
		try {
			// A null environment id throws, while a missing dashboard, instance id, instance or
			// task reference returns null.
			if (environmentId == null) {
				throw new EnvironmentNotFoundException(environmentId);
			}
			Dashboard dashboard = landscape.get(environmentId);
			if (dashboard == null) {
				return null;
			}
			if (stubInstanceId == null) {
				return null;
			}
			// Only this environment's dashboard is searched, but the orphan fallback in
			// getStubInstance can still return an orphan from any environment.
			StubInstance stubInstance = getStubInstance(Iterators.singletonIterator(dashboard), 
					stubInstanceId.uuid);
			if (stubInstance == null) {
				return null;
			}
			StubDefinition stubDefinition = stubInstance.getStubDefinition();
			StubDefinitionId stubDefinitionId = new StubDefinitionId(
					environmentId, stubDefinition.getUniqueProjectIdentifier(),
					stubDefinition.getUuid());
			// The details are derived from the task the instance holds, converted with the
			// definition's environment, project and uuid.
			Task task = stubInstance.getTaskReference();
			if (task == null) {
				return null;
			}
			StubDeploymentDescriptor deployment = stubConfigurationConverter
					.convert(stubDefinitionId, task);
			return new StubInstanceDetails(
					stubInstanceId, deployment);
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * Holds the domain service lock so environment deletion here does not interleave with other
	 * domain service work that uses the same lock.
	 */
	@Override
	public void deleteProject(Domain domain, String projectId) {
		// hold the domain service lock while the project's environments are deleted
		synchronized (domainService.getLockObject()) {
			// The null check sits inside the lock, so even a rejected call briefly takes the
			// domain service lock.
			if(projectId == null){
				logger.severe("null project Id supplied, cannot delete projects");
				throw new IllegalStateException("Cannot delete with a null project id");
			}
			Set<Environment> envs = domainService.getEnvironments(domain);
			for (Environment environment : envs) {
				Dashboard dashboard = landscape.get(domain, environment);
				if (dashboard != null) {
					synchronized (dashboard) {
						DashBoardDeleteVisitor visitor = new DashBoardDeleteVisitor(projectId);
						visitor.doSwitch(dashboard);
						// An environment whose dashboard has no projects left after the deletion
						// is deleted from the domain service as well.
						if (dashboard.getProjects().isEmpty()) {
							domainService.deleteEnvironment(domain, environment);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Replaces the scenario with the same id, moving the old scenario's stub instances onto the
	 * new one; an unknown environment or missing dashboard makes this a no-op.
	 */
	@Override
	public void addOrReplaceScenario(EnvironmentId envId, Scenario scenario) {
		Domain domain = domainService.getDomain(envId.domainId);
		Environment environment = domainService.getEnvironment(envId);
		Dashboard dashboard = getDashboardWithoutCopy(domain, environment);
		if(dashboard != null){
			synchronized (dashboard) {
				List<StubInstance> existingStubInstances = null;
				List<Scenario> scenarios = dashboard.getScenarios();
				for (Iterator<Scenario> it = scenarios.iterator(); it.hasNext();) {
					Scenario existing = it.next();
					if(existing.getId() == scenario.getId()){
						existingStubInstances = existing.getStubInstances();
						it.remove();
						break;
					}
				}
				// The new scenario is appended, so replacing one moves it to the end of the list.
				scenarios.add(scenario);
				if (existingStubInstances != null){
					scenario.getStubInstances().addAll(existingStubInstances);
				}
			}
		}
	}
	
	public Scenario getScenario(ScenarioId scenarioId) {
		EnvironmentId environmentId = scenarioId.environmentId;
		// Goes through getDashboard, so the scenario returned belongs to a copy, not to the live
		// dashboard.
		Dashboard dashboard = getDashboard(environmentId);
		if(dashboard != null){
			return getScenario(scenarioId, dashboard);
		}
		return null;
	}
	private Scenario getScenario(ScenarioId scenarioId, Dashboard dashboard) {
		List<Scenario> scenarios = dashboard.getScenarios();
		for (Scenario scenario : scenarios) {
			if(scenario.getId() == scenarioId.id.longValue()){
				return scenario;
			}
		}
		return null;
	}
	
	@Override
	public void updateScenarioStatus(EnvironmentId environmentId) {
		EtmPoint etmPoint = etmMonitor
				.createPoint("DashboardService.updateScenarioStatus()");
		try{
			Domain domain = domainService.getDomain(environmentId.domainId);
			Environment environment = domainService.getEnvironment(environmentId);
			Dashboard dashboard = getDashboardWithoutCopy(domain, environment);
			// The visitor is built outside the lock but applied under it, against the live
			// dashboard, so later copies see the new scenario status.
			DashboardStatusUpdateVisitor visitor = new DashboardStatusUpdateVisitor
					(domain.getId(),environment.getName(), dashboard, null,null,null, null, 
							agentResultService, tokenService);
			synchronized (dashboard) {
				visitor.updateScenarioStatus(dashboard);
			}
		}finally{
			etmPoint.collect();
		}
	}

	@Override
	public void deleteScenario(ScenarioId scenarioId) {
		// Null ids or a missing dashboard make this a silent no-op.
		if(scenarioId == null){
			return;
		}
		EnvironmentId environmentId = scenarioId.environmentId;
		if(environmentId == null){
			return;
		}
		Dashboard dashboard = getDashboardWithoutCopy(environmentId);
		if(dashboard == null){
			return;
		}
		synchronized (dashboard) {
			Scenario scenario = getScenario(scenarioId, dashboard);
			if (scenario != null) {
				// Detaches the scenario and clears its stub instances and stub configurations.
				scenario.setDashboard(null);
				scenario.getStubInstances().clear();
				//we need also to clear configured stubs
				scenario.getStubConfigurations().clear();
			}
		}
	}
	
	@Override
	public void environmentAdded(Domain domain, Environment env) {
		/* An environment with a base environment starts as a copy of the base
		 * dashboard and is registered so that projects later added to the base
		 * are also added to it.
		 */
		EnvironmentId environmentId = new EnvironmentId(domain.getId().longValue(), env.getName());
		
		EnvironmentReference environmentReference = domainService.getEnvironmentReference(environmentId);
		
		// Environments that already have a dashboard, or that have no base environment, are left
		// alone; the latter get a dashboard when a project is first added.
		boolean alreadyProcessed = landscape.get(environmentId) != null;
		
		if(!alreadyProcessed && environmentReference.baseEnvironment != null){
			EnvironmentId baseEnvironmentId = environmentReference.baseEnvironment.getLogicalIdentifier();
			Environment baseEnvironment = domainService.getEnvironment(baseEnvironmentId);
			if(baseEnvironment == null){
				// An unknown base environment throws, so the derived environment gets no dashboard
				// and is not registered.
				throw new BaseEnvironmentDoesNotExistException(environmentId, environmentReference.baseEnvironment.name);
			}
			// The base dashboard is created empty if the base has none yet, so the copy below
			// always has a source.
			Dashboard baseDashboard = getOrCreateDashboard(baseEnvironmentId);
			synchronized(baseDashboard){
				// check again now that the base dashboard is locked
				if (landscape.get(environmentId) == null) {
					// The copy is a one-time snapshot; only projects added later through
					// addProject reach it, via the entry added to transientEnvironmentsMap.
					Dashboard dashboard = EcoreUtil.copy(baseDashboard);
				    landscape.put(environmentId, dashboard);
				    transientEnvironmentsMap.put(baseEnvironmentId, environmentId);
				}
			}
		}
	}

	/**
	 * Only the base-to-derived entry is removed; the deleted environment's dashboard is not
	 * removed from landscape here.
	 */
	@Override
	public void environmentDeleted(Domain domain, Environment env) {
		if(env.getBaseEnvironmentName() != null){
			//clean up the map of transient environments
			EnvironmentId baseEnvId = new EnvironmentId(domain.getId().longValue(), env.getBaseEnvironmentName()); 
			EnvironmentId deletedEnvId  = new EnvironmentId(domain.getId().longValue(), env.getName());
			boolean removed = transientEnvironmentsMap.remove(baseEnvId, deletedEnvId);
			// A missing entry is logged with the whole map for diagnosis instead of failing the
			// deletion.
			if(!removed){
				logger.warning(MessageFormat.format("Cannot clean up environment {0} from base environment map: {1}", 
						env.getName(),
						transientEnvironmentsMap));
			}
		}
	}

	@Override
	public void domainAdded(Domain domain) {
		
	}

	@Override
	public void domainDeleted(Domain domain) {
		
	}

	/**
	 * Always reports not in use, so this service never blocks domain deletion.
	 */
	@Override
	public DomainInUseResponse isDomainInUse(Domain domain) {
		return DomainNotInUseResponse.INSTANCE;
	}

}
