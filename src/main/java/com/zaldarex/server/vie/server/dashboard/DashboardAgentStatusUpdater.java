/*
 * Brings the dashboard's record of one agent in line with a status report from that agent. The
 * public updateDashboard replaces the agent's capabilities and then matches each reported instance
 * to one of the agent's engines, creating an engine when none matches and updating its status.
 * Engines that match no instance are detached at the end. The per-call state sits in the
 * dashboardAgent and remainingEngines fields, so concurrent calls on one updater would interfere.
 * Each step is timed with an EtmMonitor point that is collected in a finally block.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.zaldarex.server.vie.server.EngineUtils;
import com.zaldarex.server.vie.server.agent.AgentQueryService;
import com.zaldarex.server.vie.server.agent.AgentStore;
import com.zaldarex.server.vie.server.model.vie1.Agent;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.EngineStatus;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.Instance;

import etm.core.configuration.EtmManager;
import etm.core.monitor.EtmMonitor;
import etm.core.monitor.EtmPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DashboardAgentStatusUpdater {

	private static final EtmMonitor etmMonitor = EtmManager.getEtmMonitor();

	/**
	 * Agent under update; it is set at the start of each public call and read by createEngine and
	 * removeRemainingEngines.
	 */
	private Agent dashboardAgent;

	/**
	 * Engines not yet matched to a reported instance. Matches are taken out of it, and whatever is
	 * left at the end is detached.
	 */
	private List<Engine> remainingEngines;

	private final AgentQueryService agentService;

	private final AgentStore agentStore;

	public DashboardAgentStatusUpdater(AgentQueryService agentService, AgentStore agentStore) {
		this.agentService = agentService;
		this.agentStore = agentStore;
	}

	public void updateDashboard(String id, AgentStatus status) {
		EtmPoint etmPoint = etmMonitor.createPoint("DashboardAgentStatusUpdater.updateDashboard(...,AgentStatus)");
		try {
			// When no dashboard agent is stored for this id, nothing changes.
			dashboardAgent = agentStore.getDashboardAgent(id);
			if (dashboardAgent != null) {
				EtmPoint etmPoint2 = etmMonitor.createPoint("Copy capabilities and engines");
				try {
					// Capabilities are replaced, not merged, by the reported ones.
					dashboardAgent.getCapabilities().clear();
					dashboardAgent.getCapabilities().addAll(status.getCapabilities());

					// A copy, so that removing matches does not touch the agent's own engine list.
					remainingEngines = new ArrayList<Engine>(dashboardAgent.getEngines());
				} finally {
					etmPoint2.collect();
				}

				EtmPoint etmPoint3 = etmMonitor.createPoint("Iterate over all instances");
				try {
					for (Instance instance : status.getInstances()) {
						updateDashboard(instance);
					}
				} finally {
					etmPoint3.collect();
				}

				// This must run after every instance has been matched, or engines that do match
				// would be detached.
				removeRemainingEngines();
			}
		} finally {
			etmPoint.collect();
		}
	}

	private void updateDashboard(Instance instance) {
		EtmPoint etmPoint = etmMonitor.createPoint("DashboardAgentStatusUpdater.updateDashboard(Instance)");
		try {
			// Extraction happens even when the instance is then skipped, so a matched engine stays
			// on the agent although its status is not updated.
			Engine engine = extractEngine(remainingEngines, instance);

			boolean hasValidEnvironment = agentService.hasValidEnvironment(instance);
			// An instance with a deployed project but an invalid environment is skipped; an
			// instance with no deployed project is always processed.
			if (hasValidEnvironment || instance.getDeployedProject() == null) {
				if (engine == null) {
					engine = createEngine(instance);
				}
				updateEngineStatus(engine, instance);
			}
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * Linear search that returns the first engine EngineUtils.enginesEqual pairs with the
	 * instance, or null. The match is removed so it cannot pair with a second instance.
	 */
	private Engine extractEngine(List<Engine> engines, Instance instance) {
		EtmPoint etmPoint = etmMonitor.createPoint("DashboardAgentStatusUpdater.extractEngine()");
		try {
			Iterator<Engine> iterator = engines.iterator();
			while (iterator.hasNext()) {
				EtmPoint etmPoint2 = etmMonitor.createPoint("Inside loop");
				try {
					Engine tryEngine = iterator.next();
					if (EngineUtils.enginesEqual(tryEngine, instance)) {
						// Remove this engine from the list, since we've found the match.
						iterator.remove();
						return tryEngine;
					}
				} finally {
					etmPoint2.collect();
				}
			}
			return null;
		} finally {
			etmPoint.collect();
		}
	}

	private Engine createEngine(Instance instance) {
		EtmPoint etmPoint = etmMonitor.createPoint("DashboardAgentStatusUpdater.createEngine()");
		try {
			Engine engine = Vie1Factory.eINSTANCE.createEngine();
			engine.setUuid(instance.getUuid());
			engine.setName(instance.getName());
			DeployedProject agentProject = instance.getDeployedProject();
			if (agentProject != null) {
				engine.setDeployedProjectString(agentProject.getDeployString());
			}
			engine.setAgent(dashboardAgent);
			return engine;
		} finally {
			etmPoint.collect();
		}
	}

	private void updateEngineStatus(Engine engine, Instance instance) {
		EtmPoint etmPoint = etmMonitor.createPoint("DashboardAgentStatusUpdater.updateEngineStatus()");
		try {
			// Example: an EXECUTING engine whose instance reports a project stays EXECUTING, as
			// does a STOPPING one; any other status becomes RUNNING.
			if (instance.getDeployedProject() != null
					// STOPPING and EXECUTING are left as they are
					&& engine.getStatus() != EngineStatus.STOPPING && engine.getStatus() != EngineStatus.EXECUTING) {
				engine.setStatus(EngineStatus.RUNNING);
			} else if (instance.getDeployedProject() == null && engine.getStatus() != EngineStatus.DEPLOYING) {
				engine.setStatus(EngineStatus.EMPTY);
				engine.setUuid(null);
				engine.setDeployedProjectString(null);
			}
		} finally {
			etmPoint.collect();
		}
	}

	private void removeRemainingEngines() {
		EtmPoint etmPoint = etmMonitor.createPoint("DashboardAgentStatusUpdater.removeRemainingEngines()");
		try {
			for (Engine engine : remainingEngines) {
				EtmPoint etmPoint2 = etmMonitor.createPoint("Remove one engine");
				try {
					// Besides leaving the agent's list, the removed engine also loses its project
					// string.
					dashboardAgent.getEngines().remove(engine);
					engine.setDeployedProjectString(null);
				} finally {
					etmPoint2.collect();
				}
			}
		} finally {
			etmPoint.collect();
		}
	}

}
