package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.vie.server.EngineUtils;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.model.vie1.Agent;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.EngineStatus;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.Task;

import etm.core.configuration.EtmManager;
import etm.core.monitor.EtmMonitor;
import etm.core.monitor.EtmPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class EngineInstanceStatusUpdater {

	private static final EtmMonitor etmMonitor = EtmManager.getEtmMonitor();
	private static final Logger logger = Logger.getLogger(EngineInstanceStatusUpdater.class.getName());

	private final DomainService domainService;
	private final AgentQueryService agentService;
	private final AgentStore agentStore;
	private final DashboardService dashboardService;
	private final AuthenticationService authenticationService;

	public EngineInstanceStatusUpdater(DomainService domainService, AgentQueryService agentService,
			AgentStore agentStore, DashboardService dashboardService, AuthenticationService authenticationService) {
		this.domainService = domainService;
		this.agentStore = agentStore;
		this.agentService = agentService;
		this.dashboardService = dashboardService;
		this.authenticationService = authenticationService;
	}

	/**
	 * @param agentUuid
	 * @param engineStatus
	 *            - Contains details about an engine instance on an agent.
	 * @param currentAgentStatus
	 */
	public void updateAgentService(String agentUuid, EngineInstanceStatus engineStatus, AgentStatus currentAgentStatus) {
		// Each timing point is collected in a finally block, so measurements close even when a
		// step throws.
		EtmPoint etmPoint = etmMonitor.createPoint("EngineInstanceStatusUpdater.updateAgentService()");
		try {
			// Lock order is the domain service first, then the agent store; any other code taking
			// both must use the same order or the two threads can deadlock.
			synchronized (domainService.getLockObject()) {
				synchronized (agentStore.getLockObject()) {
					EtmPoint insideLockPoint = etmMonitor.createPoint("inside lock");
					try {
						Instance instanceFound = getInstance(currentAgentStatus, engineStatus);
	
						// When no instance on the agent has the engine's name, the stored tasks
						// are left untouched and only the dashboard agent is updated.
						if (instanceFound != null) {
							boolean validEnvironment = agentService.hasValidEnvironment(instanceFound);
							// Only the dashboard depends on a valid environment; tasks are still
							// stored and tokens refreshed when it is invalid.
							if (validEnvironment) {
								// save the new engine details to the Dashboard
								updateDashboardStubs(currentAgentStatus, engineStatus);
							}
							
							// The copy is made under the engine status's own list lock, so the
							// steps below work on a stable list and do not hold that lock.
							List<Task> tasks = shallowCopyTasks(engineStatus);
							// Never null: an empty status is created and stored when none exists
							// yet.
							EngineInstanceStatus previousEngineInstanceStatus = getPreviousStatus(agentUuid, engineStatus);
							
							/*
							* Empties the stored engine status
							* Adds all tasks from list passed in
							*/
							moveTasksTo(tasks, previousEngineInstanceStatus);
	
							refreshSecurityTokens(tasks);
						}
						// Runs whether or not a matching instance was found.
						updateDashboardAgent(agentUuid, engineStatus);
					} finally {
						insideLockPoint.collect();
					}
				}
			}
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * @param engineStatus
	 *            Contains engine details.
	 * @return a copy of the engine's task list
	 */
	private List<Task> shallowCopyTasks(EngineInstanceStatus engineStatus) {
		EtmPoint etmPoint = etmMonitor.createPoint("EngineInstanceStatusUpdater.shallowCopyTasks()");
		try {
			List<Task> tasks;
			List<Task> engineTaskList = engineStatus.getTasks();
			synchronized (engineTaskList) {
				EtmPoint insideLockPoint = etmMonitor.createPoint("copy list inside lock");
				try {
					/*
					 * Copy the elements of the engine's task list to a new list
					 */
					tasks = new ArrayList<Task>(engineTaskList);
				} finally {
					insideLockPoint.collect();
				}
			}
			return tasks;
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * Matches on name only and returns the first instance whose name is equal, or null when none
	 * matches. An instance with a null name throws here.
	 */
	private Instance getInstance(AgentStatus agentStatus, EngineInstanceStatus engineStatus) {
		EtmPoint etmPoint = etmMonitor.createPoint("EngineInstanceStatusUpdater.getInstance()");
		try {
			/*
			 * Iterate over the descriptions of all engine instances on the given Agent
			 */
			for (Instance curInstance : agentStatus.getInstances()) {
				String curInstanceName = curInstance.getName();
	
				/*
				 * If the given instance has the specified name, then return
				 * that instance.
				 */
				if (curInstanceName.equals(engineStatus.getName())) {
					return curInstance;
				}
			}
			return null;
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * @param agentStatus
	 * @param engineStatus
	 */
	private void updateDashboardStubs(AgentStatus agentStatus, EngineInstanceStatus engineStatus) {
		EtmPoint etmPoint = etmMonitor.createPoint("EngineInstanceStatusUpdater.updateDashboardStubs(...,EngineInstanceStatus)");
		try {
			List<Instance> instances = agentStatus.getInstances();
			for (Instance instance : instances) {
				EtmPoint insideLoopPoint = etmMonitor.createPoint("inside loop");
				try {
					// Matches with EngineUtils.enginesEqual rather than by name. The loop stops at
					// the first match, even when that instance has no deployed project.
					if (EngineUtils.enginesEqual(instance, engineStatus)) {
						DeployedProject deployedProject = instance.getDeployedProject();
						// An instance without a deployed project leaves the dashboard unchanged.
						if (deployedProject != null) {
							String domainName = deployedProject.getDomain();
							String environmentName = deployedProject.getEnvironment();
							String projectVersion = deployedProject.getVersion();
							String projectName = deployedProject.getDeployString();
							updateDashboardStubs(agentStatus, engineStatus, domainName, environmentName, projectVersion, projectName);
						}
						break;
					}
				} finally {
					insideLoopPoint.collect();
				}
			}
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * @param agentStatus
	 * @param engineStatus
	 * @param domainName
	 * @param environmentName
	 * @param projectVersion
	 * @param projectName
	 */
	private void updateDashboardStubs(AgentStatus agentStatus, EngineInstanceStatus engineStatus, String domainName,
			String environmentName, String projectVersion, String projectName) {
		EtmPoint etmPoint = etmMonitor.createPoint("EngineInstanceStatusUpdater.updateDashboardStubs(...,EngineInstanceStatus,...)");
		try {
			Domain domain = domainService.getDomain(domainName);
			Environment environment = domainService.getEnvironment(domain, environmentName);
			dashboardService.updateStatus(domain, environment, agentStatus, engineStatus, projectName, projectVersion);
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * @param agentUuid
	 * @param engineStatus
	 * @return the stored status for the instance, created if there was none
	 */
	private EngineInstanceStatus getPreviousStatus(String agentUuid, EngineInstanceStatus engineStatus) {
		EtmPoint etmPoint = etmMonitor.createPoint("EngineInstanceStatusUpdater.getPreviousStatus()");
		try {
			EngineInstanceStatus previousEngineInstanceStatus;
			/*
			* Get a reference to the engine status last stored by the given
			* agent for the instance being considered.
			*/
			 previousEngineInstanceStatus = agentStore.getStatus(agentUuid, engineStatus.getUuid());
			 
			 /*
			  * If the Agent doesn't currently have an engine status for the specified
			  * instance
			  */
			 if (previousEngineInstanceStatus == null) {

				 // create a new empty status and store it
				 logger.finer("Creating first status for instance");
				// The new status is stored under the engine UUID, so later calls for the same
				// instance reuse it and do not create another.
				previousEngineInstanceStatus = AgentFactory.eINSTANCE.createEngineInstanceStatus();
				agentStore.updateEngineStatus(agentUuid, engineStatus.getUuid(), previousEngineInstanceStatus);
			}

			return previousEngineInstanceStatus;
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * @param tasks
	 * @param previousEngineInstanceStatus
	 */
	private void moveTasksTo(List<Task> tasks, EngineInstanceStatus previousEngineInstanceStatus) {
		EtmPoint etmPoint = etmMonitor.createPoint("EngineInstanceStatusUpdater.moveTasksTo()");
		try {
			// Clear and addAll happen under one lock on the stored list, so code that locks the
			// same list never sees it empty or half filled.
			synchronized (previousEngineInstanceStatus.getTasks()) {
				EtmPoint insideLockPoint = etmMonitor.createPoint("inside lock");
				try {
					/*
					* Empty the list of all engine tasks
					*/
					previousEngineInstanceStatus.getTasks().clear();
					
					/*
					* Add all tasks from given list
					*/
					previousEngineInstanceStatus.getTasks().addAll(tasks);
				} finally {
					insideLockPoint.collect();
				}
			}
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * Re-authenticates the security token of each task that has one.
	 * @param tasks
	 */
	private void refreshSecurityTokens(List<Task> tasks) {
		EtmPoint etmPoint = etmMonitor.createPoint("EngineInstanceStatusUpdater.refreshSecurityTokens()");
		try {
			/*
			 * Now, for each engine task...
			 */
			for (Task task : tasks) {
				EtmPoint insideLoopPoint = etmMonitor.createPoint("inside loop");
				try {
					// Tasks without a token are skipped.
					String tokenStr = task.getSecurityToken();
					if (tokenStr != null) {
						// The return value is ignored; the call is made only for its effect.
						authenticationService.isAuthenticated(new SecurityToken(tokenStr), true);
					}
				} finally {
					insideLoopPoint.collect();
				}
			}
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * @param agentUuid
	 * @param engineStatus
	 */
	private void updateDashboardAgent(String agentUuid, EngineInstanceStatus engineStatus) {
		EtmPoint etmPoint = etmMonitor.createPoint("EngineInstanceStatusUpdater.updateDashboardAgent()");
		try {
			Agent dashboardAgent = agentStore.getDashboardAgent(agentUuid);
			if (dashboardAgent != null) {
				for (Engine engine : dashboardAgent.getEngines()) {
					EtmPoint insideLoopPoint = etmMonitor.createPoint("inside loop");
					try {
						// Only the first matching engine is considered.
						if (EngineUtils.enginesEqual(engine, engineStatus)) {
							// Only DEPLOYING moves to RUNNING; an engine in any other state keeps
							// it.
							if (engine.getStatus() == EngineStatus.DEPLOYING) {
								engine.setStatus(EngineStatus.RUNNING);
							}
							break;
						}
					} finally {
						insideLoopPoint.collect();
					}
				}
			}
		} finally {
			etmPoint.collect();
		}
	}

}
