/*
 * Holds connected agents in memory. Agents go into a DomainLandscape under the domains and
 * environments they registered for, using wildcards where none are named. AgentStatus, engine
 * statuses and dashboard model agents sit in concurrent maps keyed by agent id or by
 * "agentId/engineUuid". Every AgentStore method except getLockObject is synchronized on the
 * instance that getLockObject returns, so callers can group calls under that lock. Of the domain
 * listener callbacks, only isDomainInUse does work, answering from stored statuses whether any
 * agent instance has a project deployed to the domain.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.DomainServiceListener;
import com.zaldarex.server.container.server.domains.SaveDomainResponse;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscape;
import com.zaldarex.server.container.server.domains.landscape.DomainMap;
import com.zaldarex.server.container.server.domains.landscape.DomainNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.DomainSetLandscape;
import com.zaldarex.server.container.server.domains.usage.DeployedProjectUsingDomainResponse;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.server.vie.server.rest.UnableToCreateDomainException;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.RegistrationDomain;
import com.zaldarex.vie.comms1.agent.RegistrationEnvironment;

import etm.core.configuration.EtmManager;
import etm.core.monitor.EtmMonitor;
import etm.core.monitor.EtmPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentStoreImpl implements AgentStore, DomainServiceListener {
	private static final Logger logger = Logger.getLogger(AgentStoreImpl.class
			.getName());
	private static final EtmMonitor etmMonitor = EtmManager.getEtmMonitor();


	private final DomainLandscape<Agent, Set<Agent>> landscape;

	/**
	 * Latest AgentStatus per agent id, replaced whole by updateStatus and scanned by
	 * isDomainInUse.
	 */
	private final Map<String /* id */, AgentStatus> agentStatus = new ConcurrentHashMap<String, AgentStatus>();
	/**
	 * Engine statuses keyed by "agentId/engineUuid", as built by calculateEngineKey.
	 */
	private final Map<String /* composit id */, EngineInstanceStatus> engineInstanceStatus = new ConcurrentHashMap<String, EngineInstanceStatus>();
	/**
	 * Dashboard model agents by agent id, created in addAgent with only the UUID set.
	 */
	private final Map<String, com.zaldarex.server.vie.server.model.vie1.Agent> dashboardAgents = new ConcurrentHashMap<String, com.zaldarex.server.vie.server.model.vie1.Agent>();
	private final DomainService domainService;

	public AgentStoreImpl(DomainService domainService) {
		this.domainService = domainService;
		landscape = new DomainSetLandscape<Agent>(domainService, AgentUsingDomainResponse.INSTANCE, DomainMap.Config.AUTO_CREATE_ENVIRONMENTS);
		domainService.addListener(this);
	}

	/**
	 * An agent registering with no domains is added under the wildcard domain and environment, and
	 * a domain named "*" maps to the wildcard domain. For example, domains ["*" with no
	 * environments, "D1" with E1 and E2] add (wildcard, wildcard), (D1, E1) and (D1, E2).
	 */
	@Override
	public synchronized void addAgent(Agent agent,
			AgentStatus registrationRequest) {
		// The dashboard model starts with only the agent's id as its UUID.
		com.zaldarex.server.vie.server.model.vie1.Agent dashboardAgent = Vie1Factory.eINSTANCE.createAgent();
		dashboardAgent.setUuid(agent.getId());
		dashboardAgents.put(agent.getId(), dashboardAgent);
		if(registrationRequest.getDomains().size() == 0) {
			landscape.add(DomainLandscape.DOMAIN_WILDCARD, DomainLandscape.ENVIRONMENT_WILDCARD, agent);
		} else {
			for (RegistrationDomain domain : registrationRequest.getDomains()) {
				Domain templateDomain;
				if("*".equals(domain.getName())) {
					templateDomain = DomainLandscape.DOMAIN_WILDCARD;
				} else {
					templateDomain = Domain.create(domain.getName());
				}
				List<RegistrationEnvironment> envs = domain.getEnvironments();
				try {
					storeAgentInLandscape(agent, templateDomain, envs);
				} catch (DomainNotFoundException e) {
					Domain newDomain = Domain.create(e.getDomain().getName());
					SaveDomainResponse saveDomainResponse = domainService.addDomain(newDomain);
					if (saveDomainResponse.isSuccess()) {
						storeAgentInLandscape(agent, templateDomain, envs);						
					} else {
						throw new UnableToCreateDomainException();
					}
				}
			}
		}
	}

	/**
	 * Places the agent in the given domain under the environment wildcard when no environments are
	 * listed, otherwise once per named environment.
	 */
	private void storeAgentInLandscape(Agent agent, Domain templateDomain,
			List<RegistrationEnvironment> envs) {
		if(envs.size() == 0) {
			landscape.add(templateDomain, DomainLandscape.ENVIRONMENT_WILDCARD, agent);
		} else {
			for (RegistrationEnvironment registrationEnvironment : envs) {
				Environment templateEnvironment = new Environment(registrationEnvironment.getName());
				landscape.add(templateDomain, templateEnvironment, agent);
			}
		}
	}

	/**
	 * Replaces the stored status whole, whether or not the agent was added. The timing point is
	 * collected in finally so it is recorded even when the body throws.
	 */
	@Override
	public synchronized void updateStatus(String id, AgentStatus status) throws AgentLimitException {
		EtmPoint etmPoint = etmMonitor.createPoint("AgentStore.updateStatus()");
		try{
			agentStatus.put(id, status);
			//TODO: this doesn't yet store the existence of domains unknown to the system.
			
		} finally {
			etmPoint.collect();
		}

	}

	@Override
	public synchronized void updateEngineStatus(String agentUuid, String engineUuid, EngineInstanceStatus newStatus) {
		EtmPoint etmPoint = etmMonitor.createPoint("AgentStore.updateEngineStatus()");
		try{
			// For agent "a1" and engine "e9" the key is "a1/e9"; removeEngine builds the same key
			// from the Agent and Instance.
			String key = calculateEngineKey(agentUuid, engineUuid);
			engineInstanceStatus.put(key, newStatus);
		} finally {
			etmPoint.collect();
		}
	}

	@Override
	public synchronized AgentStatus getStatus(String id) {
		return agentStatus.get(id);
	}

	@Override
	public synchronized EngineInstanceStatus getStatus(String id, String instanceUUID) {
		EtmPoint etmPoint = etmMonitor.createPoint("AgentStore.getStatus(String,String)");
		try{
			String key = calculateEngineKey(id, instanceUUID);
			return engineInstanceStatus.get(key);
		} finally {
			etmPoint.collect();
		}
	}

	/**
	 * Linear scan of the landscape's wildcard domain and environment set; returns the first agent
	 * with an equal id, or null when none matches.
	 */
	@Override
	public synchronized Agent getAgent(String id) {
		Set<Agent> agents = landscape.get(DomainLandscape.DOMAIN_WILDCARD, DomainLandscape.ENVIRONMENT_WILDCARD);
		Agent agent = null;
		for (Agent a : agents) {
			if (a.getId().equals(id)) {
				agent = a;
				break;
			}
		}
		return agent;
	}

	@Override
	public synchronized  Collection<Agent> getAgents(Set<String> requestedCapabilities) {
		Collection<Agent> agents = getAgents(DomainLandscape.DOMAIN_WILDCARD, DomainLandscape.ENVIRONMENT_WILDCARD, requestedCapabilities);
		return Collections.unmodifiableCollection(agents);
	}

	/**
	 * Copies matching agents into a new set, so later landscape changes do not show in the
	 * returned collection.
	 */
	@Override
	public synchronized  Collection<Agent> getAgents(Domain domain, Environment environment, Set<String> requestedCapabilities) {
		Set<Agent> agents = landscape.get(domain, environment);

		Set<Agent> ret = new HashSet<Agent>(agents.size());
		for (Agent agent : agents) {
			Set<String> agentCapabilities = agent.getCapabilities();
			if(isCapabilityMatch(agentCapabilities, requestedCapabilities)) {
				ret.add(agent);
			}
		}
		return Collections.unmodifiableCollection(ret);
	}

	/**
	 * True when every requested capability is among the agent's. Extra agent capabilities don't
	 * matter, and an empty request matches any agent. For example, agent {java, http} with request
	 * {http} counts 1 of 1 and matches, while {http, jms} counts 1 of 2 and fails.
	 */
	private boolean isCapabilityMatch(Collection<String> agentCapabilities, Set<String> requestedCapabilities) {
		boolean matched = false;

		int matchCount = 0;
		for (String capability : requestedCapabilities) {
			if (agentCapabilities.contains(capability)) {
				matchCount++;
			}
		}
		if (matchCount == requestedCapabilities.size()) {
			return true;
		}
		return false;
	}

	@Override
	public synchronized Collection<com.zaldarex.server.vie.server.model.vie1.Agent> getDashboardAgents(Set<String> requestedCapabilities) {
		// Also locks the map object itself, besides the store monitor held by synchronized. The
		// list is a copy, but the agent objects in it are the stored ones.
		synchronized (dashboardAgents) {

			List<com.zaldarex.server.vie.server.model.vie1.Agent> copiedAgents = new ArrayList<com.zaldarex.server.vie.server.model.vie1.Agent>(dashboardAgents.size());

			for (com.zaldarex.server.vie.server.model.vie1.Agent agent : dashboardAgents.values()) {
				if(isCapabilityMatch(agent.getCapabilities(), requestedCapabilities)) {
					copiedAgents.add(agent);
				}
			}
			return Collections.unmodifiableCollection(copiedAgents);
		}
	}

	@Override
	public synchronized com.zaldarex.server.vie.server.model.vie1.Agent getDashboardAgent(String agentId) {
		return dashboardAgents.get(agentId);
	}

	/**
	 * Removes the agent from the wildcard landscape entry, the dashboard map and the status map,
	 * returning its last status or null. Engine statuses for its instances are not touched here;
	 * removeEngine clears them one engine at a time.
	 */
	@Override
	public synchronized AgentStatus removeAgent(Agent agent) {
		landscape.remove(DomainLandscape.DOMAIN_WILDCARD, DomainLandscape.ENVIRONMENT_WILDCARD, agent);
		dashboardAgents.remove(agent.getId());
		logger.log(Level.FINE, "Removing status for key {0}", agent.getId());
		logger.finest(agentStatus.toString());
		return agentStatus.remove(agent.getId());
	}

	@Override
	public synchronized EngineInstanceStatus removeEngine(Agent agent, Instance engine) {
		String engineKey = calculateEngineKey(agent, engine);
		return engineInstanceStatus.remove(engineKey);
	}

	@Override
	public void environmentAdded(Domain domain, Environment env) {
		//no-op
	}

	@Override
	public void environmentDeleted(Domain domain, Environment env) {
		//no-op
		//TODO: if this environment was in use by an agent we probably need to throw an error or update the landscape to show the agent now
		//TODO: has it no domains
	}

	@Override
	public void domainAdded(Domain domain) {
		//no-op
	}

	@Override
	public void domainDeleted(Domain domain) {
		//no-op
		//TODO: remove the entry in the landscape, but make sure to check the agent is still into other environments!
		//TODO: these changes need to be updated in AgentStatus so that this server's update picks them up if/when it is restarted
	}

	/**
	 * Returns DeployedProjectUsingDomainResponse for the first agent instance whose deployed
	 * project names this domain, compared by name, and skips instances without a project or
	 * project domain. Not synchronized; it walks the concurrent map, whose iteration tolerates
	 * concurrent updates.
	 */
	@Override
	public DomainInUseResponse isDomainInUse(Domain domain) {
		for (Map.Entry<String, AgentStatus> entry : agentStatus.entrySet()){
			for(Instance ai: entry.getValue().getInstances()){
				DeployedProject deployedProject = ai.getDeployedProject();
				if(deployedProject != null) {
					String deployedProjectDomain = deployedProject.getDomain();
					if(deployedProjectDomain != null && deployedProjectDomain.equals(domain.getName())) {
						return new DeployedProjectUsingDomainResponse();
					}
				}
			}
		}
		return DomainNotInUseResponse.INSTANCE;
	}

	/**
	 * Returns this store, the monitor every synchronized method here uses, so holding it keeps
	 * other store calls out.
	 */
	@Override
	public Object getLockObject() {
		return this;
	}

	private String calculateEngineKey(Agent agent, Instance engine) {
		return calculateEngineKey(agent.getId(), engine.getUuid());
	}

	private String calculateEngineKey(String agentUuid, String engineUuid) {
		return agentUuid + "/" + engineUuid;
	}

}
