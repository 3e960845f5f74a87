/*
 * Picks or provisions an agent engine instance for running a project in a domain environment.
 * findOrCreateInstance asks findAvailableInstance for a candidate. That candidate comes from
 * getInstances, which builds the agent's instances from its status, after FilterEnginesByState
 * trims them by dashboard engine state. If nothing comes back, a new engine is created. A
 * non-pending candidate is then checked with getDeployedProject, and unless the right project is
 * already there, any deployed project is closed and the requested one is deployed. Agent status
 * and dashboard engines are read from the shared AgentStore on each call.
 */
package com.zaldarex.server.vie.server.agent.engine.selection;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.vie.server.EngineUtils;
import com.zaldarex.server.vie.server.RepositoryService;
import com.zaldarex.server.vie.server.agent.AgentStore;
import com.zaldarex.server.vie.server.agent.engine.EngineService;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.datamodel.AgentInstance;
import com.zaldarex.server.vie.server.datamodel.Stub;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.EngineStatus;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.Instance;

import etm.core.configuration.EtmManager;
import etm.core.monitor.EtmMonitor;
import etm.core.monitor.EtmPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class EngineSelection {

	private static final Logger logger = Logger.getLogger(EngineSelection.class
			.getName());
	private final static EtmMonitor etmMonitor = EtmManager
			.getEtmMonitor();

	private final AgentStore agentStore;
	private final EngineService agentService;
	private final DomainService domainService;
	private final RepositoryService repositoryService;
	/**
	 * Holds no state of its own; its filter method shrinks the list it is given in place and
	 * returns the pending engines as a separate list.
	 */
	private final FilterEnginesByState filterEnginesByProjectAndState = new FilterEnginesByState();

	public EngineSelection(AgentStore agentStore, EngineService agentService,
			DomainService domainService, RepositoryService repositoryService) {
		this.agentStore = agentStore;
		this.agentService = agentService;
		this.domainService = domainService;
		this.repositoryService = repositoryService;
	}

	/**
	 * Returns either an instance that now has uniqueProjectId deployed, or a pending instance
	 * whose engine is already deploying it.
	 */
	public AgentInstance findOrCreateInstance(Domain domain,
			Environment environment, Agent agent, String uniqueProjectId,
			EngineCriteria engineCriteria) throws ServerSideException {
		AgentInstance runningInstance = null;
		boolean pending = false;
		// The Boolean half of the pair is TRUE when the instance comes from an engine already
		// deploying this project; such an instance is returned as is, without a further deploy.
		Pair<AgentInstance, Boolean> availableInstance = findAvailableInstance(
				domain, environment, agent, uniqueProjectId,
				engineCriteria.isDedicated());
		if (availableInstance != null) {
			runningInstance = availableInstance.getFirst();
			pending = availableInstance.getSecond();
			logger.info("Running instance found: "
					+ runningInstance.getInstanceUUID() + " pending: "
					+ pending);
		}
		// An instance created here carries a null UUID, so getDeployedProject returns null for it.
		if (runningInstance == null) {
			String instanceName = agentService.createNewInstanceName(agent);
			logger.info("No instance found, creating a new one with name: "
					+ instanceName);
			runningInstance = new AgentInstance(instanceName, null, agent);
			agentService.createNewEngine(agent.getId(), instanceName);
		}
		// Only non-pending instances are checked and deployed to, since a pending one is already
		// deploying the requested project.
		if (pending == false) {
			DeployedProject deployedProject = getDeployedProject(runningInstance);
			if (EngineUtils
					.projectMatchesDeployedProjectAndNeitherIsDedicated(
							deployedProject, uniqueProjectId,
							engineCriteria.isDedicated())) {
				logger.info("Correct project deployed.");
				return runningInstance;
			}
			logger.info("Not a pending instance, deploying if required");
			// The check goes by instance name and ignores engine state. When the engine is
			// stopping, deployedProject is null while a project still counts as deployed here, so
			// the close falls back to uniqueProjectId as the deploy string.
			if (isAnyProjectDeployed(runningInstance)) {
				logger.info("Wrong project deployed, closing first");
				agentService.closeProject(domain, environment, runningInstance,
						deployedProject != null ? deployedProject.getDeployString()
								: uniqueProjectId);
			}

			ProjectMetadata projectMetadata = repositoryService.getMetadata(
					domain, uniqueProjectId);

			// deployProject returns the instance to use from here on, and it replaces
			// runningInstance.
			runningInstance = agentService.deployProject(runningInstance,
					domain, environment, uniqueProjectId,
					projectMetadata.getProjectDetails(), engineCriteria);

		}
		return runningInstance;
	}

	/**
	 * Returns a pending instance paired with TRUE, else the first remaining status instance paired
	 * with FALSE, else null.
	 */
	Pair<AgentInstance, Boolean> findAvailableInstance(Domain domain,
			Environment environment, Agent agent, String uniqueProjectId,
			boolean dedicatedInstanceRequired) {
		// The timing point is collected in the finally block, so the measurement is recorded even
		// if a lookup throws.
		EtmPoint etmPoint = etmMonitor
				.createPoint("EngineSelection.findAvailableInstance()");
		try {
			EnvironmentId envId = new EnvironmentId(domain.getId().longValue(),
					environment.getName());
			// With onlyOne false, every candidate is gathered before the state filter runs.
			List<AgentInstance> instances = getInstances(agent, uniqueProjectId,
					envId, false, dedicatedInstanceRequired);

			com.zaldarex.server.vie.server.model.vie1.Agent dashboardAgent = agentStore
					.getDashboardAgent(agent.getId());
			// This call also removes candidates from instances, in place: those whose dashboard
			// engine is missing, stopping, in error, executing or deploying something unsuitable.
			// The size logged below and the fallback at the end therefore see the filtered list.
			List<AgentInstance> pendingInstances = filterEnginesByProjectAndState.removeStoppingOrIncorrectDeployingInstances(
					agent, dashboardAgent, instances, uniqueProjectId,
					dedicatedInstanceRequired);

			logger.info("found " + (instances.size()) + " possible instances");

			// Pending engines win over idle instances. For example, with one idle instance A and
			// one engine already deploying this project, the deploying engine is returned with
			// TRUE and A is ignored.
			if (pendingInstances != null && pendingInstances.size() > 0) {
				AgentInstance pending = pendingInstances.get(0);
				logger.info("pending instance found");
				if (pending != null) {
					return new Pair<>(pending, Boolean.TRUE);
				}
			}

			if (instances.size() > 0) {
				return new Pair<>(instances.get(0), Boolean.FALSE);
			}
			return null;
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * Finds the deployed project associated with a particular agent instance.
	 * Returns null of the project cannot be found whether that is because the
	 * project is closed (not deployed) or in the process of stopping. If a
	 * {@link Stub} is about to be deployed to this particular
	 * {@link AgentInstance} then it is important that this method DOES return a
	 * null if the engine is in the process of stopping.
	 * 
	 * @param agentInstance
	 *            The agent instance for which the deployed project is required.
	 * @return The deployed project or null if there is none.
	 */
	DeployedProject getDeployedProject(AgentInstance agentInstance) {
		String agentId = agentInstance.getAgent().getId();
		String instanceId = agentInstance.getInstanceUUID();
		// Instances created in findOrCreateInstance have a null UUID, so no status instance can
		// match them.
		if (instanceId == null) {
			return null;
		}

		// First see if the matching engine is stopping
		com.zaldarex.server.vie.server.model.vie1.Agent dashboardAgent = agentStore
				.getDashboardAgent(agentId);
		if (dashboardAgent != null) {
			List<Engine> engines = dashboardAgent.getEngines();
			for (Engine engine : engines) {
				if (engine.getStatus() == EngineStatus.STOPPING) {
					if (EngineUtils.enginesEqual(engine, agentInstance)) {
						return null;
					}
				}
			}
		}

		AgentStatus agentStatus = agentStore.getStatus(agentId);
		for (Instance instance : agentStatus.getInstances()) {
			// Status instances are matched by UUID, and the project they report is returned even
			// when it is null.
			if (instanceId.equals(instance.getUuid())) {
				logger.info("Found matching agent status instance for instance id: "
						+ instanceId);
				return instance.getDeployedProject();
			}
		}
		return null;
	}

	/**
	 * Only a project object whose UUID is null counts as a null project; a missing project returns
	 * false, and getInstances checks for a missing project before calling here.
	 */
	private boolean isNullProject(DeployedProject deployedProject) {
		if (deployedProject == null) {
			return false;
		}
		return deployedProject.getUuid() == null;
	}

	/**
	 * An instance whose project has a non-null UUID is free only when getRunningStubs reports no
	 * stubs for this environment, agent and instance UUID.
	 */
	private boolean projectHasFinishedExecutingStubsOrIsNullProject(
			DeployedProject deployedProject,
			EnvironmentId environment, Agent agent, Instance instance) {
		if (isNullProject(deployedProject)) {
			// no project is deployed // Therefore this is a free engine.
			return true;
		}
		// A project is deployed.
		// It will only be available if none of its stubs are still runnning.
		List<Stub> runningStubs = agentService.getRunningStubs(environment,
				agent.getId(), instance.getUuid());
		if (runningStubs.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds an AgentInstance for every status instance and keeps those that are free or already
	 * running the same project in the same environment. With onlyOne, the first kept instance is
	 * returned at once. An empty list comes back when the agent has no status.
	 */
	List<AgentInstance> getInstances(Agent agent, String uniqueProjectId,
			EnvironmentId environment, boolean onlyOne, boolean dedicatedInstanceRequired) {

		List<AgentInstance> availableInstances = new ArrayList<AgentInstance>();
		AgentStatus status = agentStore.getStatus(agent.getId());
		if (status != null) {
			List<Instance> instances = status.getInstances();
			for (Instance instance : instances) {
				AgentInstance ai = new AgentInstance(instance.getName(),
						instance.getUuid(), agent);
				DeployedProject deployedProject = instance
						.getDeployedProject();
				// An instance with no deployed project at all is always kept, through the else
				// branch.
				if (deployedProject != null) {
					if (projectHasFinishedExecutingStubsOrIsNullProject(
							deployedProject, environment, agent, instance)) {
						availableInstances.add(ai);
						if (onlyOne) {
							return availableInstances;
						}
						continue;
					}

					// Reached only while stubs are still running. The instance is kept only if
					// EngineUtils reports that its project matches uniqueProjectId with neither
					// side dedicated, and, when an environment is given, it runs in that same
					// environment.
					if (!EngineUtils
							.projectMatchesDeployedProjectAndNeitherIsDedicated(
							deployedProject, uniqueProjectId, dedicatedInstanceRequired)) {
						continue;
					}

					EnvironmentId runningEnvironment = EngineUtils
							.getEnvironmentId(instance, domainService);
					boolean environmentMatches = runningEnvironment != null
							&& runningEnvironment.equals(environment);
					// A null environment turns off the environment check, so any matching project
					// passes.
					boolean considerEnv = environment != null;
					if (considerEnv && !environmentMatches) {
						continue;
					}
					availableInstances.add(ai);
					if (onlyOne) {
						return availableInstances;
					}
				} else {
					availableInstances.add(ai);
					if (onlyOne) {
						return availableInstances;
					}
				}
			}
		}
		return availableInstances;
	}


	/**
	 * Matches by instance name rather than UUID, so it also covers an instance created with a null
	 * UUID; returns false when the agent has no status.
	 */
	private boolean isAnyProjectDeployed(AgentInstance agentInstance) {
		String agentId = agentInstance.getAgent().getId();
		String instanceName = agentInstance.getInstanceName();
		AgentStatus agentStatus = agentStore.getStatus(agentId);
		if (agentStatus == null) {
			return false;
		}
		for (Instance instance : agentStatus.getInstances()) {
			if (instanceName.equals(instance.getName())
					&& instance.getDeployedProject() != null) {
				return true;
			}
		}
		return false;
	}

}
