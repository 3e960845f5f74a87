/*
 * Filters candidate agent instances against the dashboard's engine states and collects engines
 * already deploying the wanted project as pending instances. Each instance is paired with its
 * engine from a copy of the dashboard list, and that engine is taken out of the copy. An instance
 * is dropped from the caller's list if it has no engine or an unusable state. Engines left over
 * after that pass have no matching instance, but are still offered as pending if they are
 * deploying. The caller's list is changed in place, and the pending list is returned separately.
 */
package com.zaldarex.server.vie.server.agent.engine.selection;

import com.zaldarex.server.vie.server.EngineUtils;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.datamodel.AgentInstance;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.EngineStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class FilterEnginesByState {
	private static final Logger logger = Logger
			.getLogger(FilterEnginesByState.class.getName());

	/**
	 * With no dashboard agent, the input list is left untouched and an empty, immutable list is
	 * returned. Pending order is matched instances first, in input order, then unmatched deploying
	 * engines.
	 */
	public List<AgentInstance> removeStoppingOrIncorrectDeployingInstances(
			Agent agent, com.zaldarex.server.vie.server.model.vie1.Agent dashboardAgent,
			List<AgentInstance> instances, String uniqueProjectId,
			boolean dedicatedInstanceRequested) {
		if (dashboardAgent == null) {
			return Collections.<AgentInstance> emptyList();
		}

		List<AgentInstance> pending = new LinkedList<AgentInstance>();

		// Copied so that removeEngine can strike matched engines without touching the dashboard
		// agent's own list, leaving only unmatched engines for the second loop.
		List<Engine> engines = new ArrayList<Engine>(
				dashboardAgent.getEngines());

		Iterator<AgentInstance> instanceIterator = instances.iterator();
		while (instanceIterator.hasNext()) {
			AgentInstance agentInstance = instanceIterator.next();
			Engine engine = removeEngine(engines, agentInstance);
			boolean available = considerEngine(agent, engine, uniqueProjectId,
					dedicatedInstanceRequested, pending);
			if (!available) {
				// Iterator.remove shrinks the caller's list during iteration without a
				// concurrent-modification failure.
				instanceIterator.remove();
			}
		}
		// The engines left here have no matching instance; deploying ones
		// may still be usable as pending instances.
		for (Engine engine : engines) {
			EngineStatus engineStatus = engine.getStatus();
			if (engineStatus == EngineStatus.DEPLOYING) {
				considerDeployingEngine(agent, engine, uniqueProjectId,
						dedicatedInstanceRequested, pending);
			}
		}

		return pending;
	}

	private Engine removeEngine(List<Engine> engines, AgentInstance agentInstance) {
		Engine engine = EngineUtils.findEngine(engines, agentInstance);
		if (engine != null) {
			engines.remove(engine);
		}
		return engine;
	}

	/**
	 * @return true if the instance is available.
	 */
	private boolean considerEngine(Agent agent, Engine engine,
			String uniqueProjectId, boolean dedicatedInstanceRequested,
			List<AgentInstance> pending) {
		// A missing engine, or a STOPPING, ERROR or EXECUTING status, makes the instance
		// unavailable. DEPLOYING defers to considerDeployingEngine. Every other status leaves the
		// instance available.
		if (engine == null) {
			return false;
		}
		EngineStatus engineStatus = engine.getStatus();
		logger.finest("Engine: " + engine.getDeployedProjectString()
				+ " status = " + engineStatus);
		if (engineStatus == EngineStatus.STOPPING
				|| engineStatus == EngineStatus.ERROR
				|| engineStatus == EngineStatus.EXECUTING) {
			return false;
		}
		if (engineStatus == EngineStatus.DEPLOYING) {
			return considerDeployingEngine(agent, engine, uniqueProjectId,
					dedicatedInstanceRequested, pending);
		}
		return true;
	}

	private boolean considerDeployingEngine(Agent agent, Engine engine,
			String uniqueProjectId, boolean dedicatedInstanceRequested,
			List<AgentInstance> pending) {
		// A deploying engine counts only for a non-dedicated request whose uniqueProjectId equals
		// the engine's deployed project string. It is then both kept and added to pending. For
		// example, an engine deploying project P is pending for a request for P, but dropped for Q
		// or for any dedicated request.
		if (dedicatedInstanceRequested) {
			// dedicated instance requested, so no pending engine can be
			// considered.
			return false;
		}
		if (!uniqueProjectId.equals(engine.getDeployedProjectString())){
			return false;
		}
		AgentInstance pendingAgentInstance = new AgentInstance(
				engine.getName(), engine.getUuid(), agent);
		pending.add(pendingAgentInstance);
		return true;
	}

}
