package com.zaldarex.server.vie.server;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.datamodel.AgentInstance;
import com.zaldarex.server.vie.server.model.vie1.Agent;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.vie.comms1.agent.DeployProject;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;

import java.util.List;

/**
 * Matching of an agent's engines as the dashboard, the agent's status and the commands name them. An engine is named
 * by the agent and gets a UUID when a project is deployed to it: two engines are the same when both UUIDs are known
 * and equal, or else when their names are equal.
 */
public final class EngineUtils {

	private EngineUtils() {
	}

	/**
	 * A known UUID on only one side does not decide; the names are compared instead, so an engine
	 * seen before and after its first deployment still matches.
	 */
	public static boolean enginesEqual(final String uuid1, final String name1, final String uuid2, final String name2) {
		if (uuid1 != null && uuid2 != null) {
			return uuid1.equals(uuid2);
		}
		// A null name never matches, not even another null name.
		return name1 != null && name1.equals(name2);
	}

	public static boolean enginesEqual(final Engine engine, final Instance instance) {
		return enginesEqual(engine.getUuid(), engine.getName(), instance.getUuid(), instance.getName());
	}

	public static boolean enginesEqual(final Engine engine, final EngineInstanceStatus status) {
		return enginesEqual(engine.getUuid(), engine.getName(), status.getUuid(), status.getName());
	}

	public static boolean enginesEqual(final Instance instance, final EngineInstanceStatus status) {
		return enginesEqual(instance.getUuid(), instance.getName(), status.getUuid(), status.getName());
	}

	/**
	 * A deployment names the engine it goes to, and brings it a new UUID.
	 */
	public static boolean enginesEqual(final Engine engine, final DeployProject deployProject) {
		// Only the name is compared, so the engine's current UUID plays no part; a null engine
		// name never matches.
		return engine.getName() != null && engine.getName().equals(deployProject.getInstanceName());
	}

	public static boolean enginesEqual(final Engine engine, final AgentInstance agentInstance) {
		return enginesEqual(engine.getUuid(), engine.getName(), agentInstance.getInstanceUUID(), agentInstance.getInstanceName());
	}

	/**
	 * Returns the first matching engine in the agent's order, or null when none does.
	 */
	public static Engine findEngine(final Agent agent, final Instance instance) {
		for (final Engine engine : agent.getEngines()) {
			if (enginesEqual(engine, instance)) {
				return engine;
			}
		}
		return null;
	}

	public static Engine findEngine(final Agent agent, final AgentInstance agentInstance) {
		return findEngine(agent.getEngines(), agentInstance);
	}

	public static Engine findEngine(final List<Engine> engines, final AgentInstance agentInstance) {
		for (final Engine engine : engines) {
			if (enginesEqual(engine, agentInstance)) {
				return engine;
			}
		}
		return null;
	}

	/**
	 * @return the environment of the project deployed to the engine, null when none is or it is not found
	 */
	public static EnvironmentId getEnvironmentId(final Instance instance, final DomainService domainService) {
		final DeployedProject deployedProject = instance.getDeployedProject();
		// Without a deployed project or its domain, the domain service is not asked at all.
		if (deployedProject == null || deployedProject.getDomain() == null) {
			return null;
		}
		final Domain domain = domainService.getDomain(deployedProject.getDomain());
		if (domain == null) {
			return null;
		}
		final Environment environment = domainService.getEnvironment(domain, deployedProject.getEnvironment());
		return environment == null ? null : domainService.getEnvironmentId(domain, environment);
	}

	/**
	 * @return whether the project is the one deployed, and the engine may be shared with it
	 */
	public static boolean projectMatchesDeployedProjectAndNeitherIsDedicated(final DeployedProject deployedProject,
			final String uniqueProjectId, final boolean dedicated) {
		// False when either side is dedicated, even for the same deploy string; a null project or
		// id is false too.
		return deployedProject != null && uniqueProjectId != null && uniqueProjectId.equals(deployedProject.getDeployString())
				&& !deployedProject.isDedicatedDeployment() && !dedicated;
	}
}
