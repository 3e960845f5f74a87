/*
 * Quartz job that deploys a test project file to a VIE agent and records the run in the server
 * log. The constructor pulls its services from the Spring context. execute then reads the job
 * data, obtains a security token, keeps only agents whose status is OK, and routes to one of three
 * selectors: any available instance, the first agent carrying all requested tags, or the agent at
 * a given address. Each run path takes the domain lock and then the agent-store lock, calls
 * preTest and runTest inside both, and calls postTest after releasing them.
 */
package com.zaldarex.server.scheduling.server;

import com.zaldarex.server.container.server.ApplicationContextProvider;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.vie.server.agent.AgentService;
import com.zaldarex.server.vie.server.agent.AgentStore;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.datamodel.AgentInstance;
import com.zaldarex.server.vie.server.model.vie1.Engine;
import com.zaldarex.server.vie.server.model.vie1.EngineStatus;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.vie.comms.logger.util.ServerLogger;
import com.zaldarex.vie.comms1.agent.Capabilities;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.springframework.context.ApplicationContext;

/**
 * As a Quartz StatefulJob, the same job detail is not run concurrently and its data map is
 * persisted between runs; subclasses supply preTest and postTest.
 */
public abstract class TestJob implements StatefulJob {

	private static final Logger logger = Logger.getLogger(TestJob.class.getName());
	
	/**
	 * Keys under which execute reads its inputs from the job data map; every value is read as a
	 * string.
	 */
	public static final String FILE_KEY = "file";
	public static final String AGENT_IP_KEY = "ip";
	public static final String TEST_NAME_KEY = "testName";
	public static final String SCHEDULING_DETAIL_KEY = "schedulingDetail";
	public static final String USER_NAME = "userName";
	
	private final DomainService domainService;
	private final AgentStore agentStore;
	private final AgentService agentService;
	private final ServerLogger serverLogger;
	private final TokenService tokenService;
	
	/**
	 * Beans are looked up by name through the application context provider, so that context must
	 * be ready before the job is instantiated.
	 */
	public TestJob() {
		ApplicationContextProvider contextProvider = ApplicationContextProvider.getProvider();
		ApplicationContext context = contextProvider.getApplicationContext();
		domainService = context.getBean("domainService", DomainService.class);
		agentStore = context.getBean("agentStore", AgentStore.class);
		agentService = context.getBean("agentService", AgentService.class);
		serverLogger = context.getBean("serverLogger", ServerLogger.class);
		tokenService = context.getBean("tokenService", TokenService.class);
	}
	
	/* (non-Javadoc)
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	public void execute(JobExecutionContext context)
			throws JobExecutionException {

		JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();
		String file = jobDataMap.getString(FILE_KEY);
		String agentIP = jobDataMap.getString(AGENT_IP_KEY);
		String testName = jobDataMap.getString(TEST_NAME_KEY);
		String schedulingDetail = jobDataMap.getString(SCHEDULING_DETAIL_KEY);
		String username = jobDataMap.getString(USER_NAME);
		
		SecurityToken securityToken;
		// The named RIT user gets no token and runs with a null security token; any other user
		// gets a fresh persistent token that expires one token-expiry interval after now and is
		// described with the test and user names.
		if (!User.RIT_USER.getName().equals(username)) {
			// generate a unique persistent token
			String description = NLSResources.getInstance().get("testJob_securityTokenDescription", new Object[] { testName, username });
			AuthenticationRecord record = tokenService.generatePersistentToken(username, System.currentTimeMillis() + tokenService.getTokenExpiryInterval(), description);
			securityToken = record.token;
		} else {
			securityToken = null;
		}
		
		logger.info("Executing job (" + testName + ") for file: " + file + " on agent: " + agentIP);
		
		// only agents with an OK status are candidates
		Collection<Agent> agentsMasterList = agentStore.getAgents(Capabilities.ANY);
		// Only OK agents are copied here, so every selector below sees only OK candidates, and for
		// "@Anywhere" the first OK agent becomes the fallback host.
		Collection<Agent> agents = new ArrayList<Agent>(agentsMasterList.size());
		for (Agent agent : agentsMasterList) {
			if (agent.getStatus() == Agent.Status.OK) agents.add(agent);
		}

		// agentIP selects the routing: exactly "@Anywhere", a "@Tags:" prefix such as
		// "@Tags:linux,x64", or otherwise a host name or address matched by resolution.
		if ("@Anywhere".equals(agentIP)) {
			runOnAnyAgent(file, agents, testName, schedulingDetail, securityToken);
			
		} else if (agentIP.startsWith("@Tags:")) {
			runOnTagedAgent(file, agentIP, agents, testName, schedulingDetail, securityToken);
			
		} else {
			runOnSpecificAgent(file, agentIP, agents, testName, schedulingDetail, securityToken);
		}
	}

	/**
	 * Picks the first OK agent, in the collection's iteration order, whose tag set contains every
	 * requested tag; extra tags on the agent are allowed. If none match, the failure is logged and
	 * no engine is touched.
	 */
	private void runOnTagedAgent(String file, String requestedTagList, Collection<Agent> agents, String testName, String schedulingDetail, SecurityToken securityToken) {
		
		Set<String> requestedTags = getTagsFromList(requestedTagList);
		
		Agent agent = null;
		for (Agent a : agents) {
			
			Set<String> agentTags = a.getAgentTags();
			if (agentTags.containsAll(requestedTags)) {
				agent = a;
				break;
			}
		}
		
		if (agent == null || agent.getStatus() != Agent.Status.OK) {
			logger.severe("Unable to run test as no agent with attributes: " + requestedTags);
			serverLogger.error(
					VieNLSResources.getInstance().get(
							"TestJob_runningScheduledTestAgentsUnsuitable", 
							new Object[] {
								testName, 
								schedulingDetail, 
								requestedTags }));
		} else {
			runOnAgent(file, testName, schedulingDetail, agent, securityToken);
		}
	}

	/**
	 * Prefers an instance the agent service reports as available; otherwise it creates a new
	 * engine on the first OK agent. With no instance and no OK agents it logs and returns before
	 * preTest, so neither preTest nor postTest runs.
	 */
	private void runOnAnyAgent(String file, Collection<Agent> agents, String testName, String schedulingDetail, SecurityToken securityToken)
			throws JobExecutionException {
		Agent agent;
		// Hold the domain and agent store locks so that only one
		// thread at a time picks or creates an instance/engine
		synchronized (domainService.getLockObject()) {
			synchronized (agentStore.getLockObject()) {
				AgentInstance agentInstance = agentService
						.getAvailableInstance(Capabilities.ANY);
				if (agentInstance == null) {
					if (agents.isEmpty()) {
						logger.severe("No agents available - test not run");
						serverLogger.error(
							VieNLSResources.getInstance().get(
									"TestJob_runningScheduledTestAgentsUnavailable", 
									new Object[] {testName, schedulingDetail}));
						return;
					} else {
						Agent firstAgent = agents.iterator().next();
						String instanceName = agentService.createNewInstanceName(firstAgent);
						agentService.createNewEngine(firstAgent.getId(), instanceName);
						// The new engine is wrapped in an AgentInstance built the same way runTest
						// builds one, so the code below handles both branches alike.
						agentInstance = new AgentInstance(instanceName, null, firstAgent, new String[] {});
					}
				}
				agent = agentInstance.getAgent();
				String instanceName = agentInstance.getInstanceName();
				
				preTest(file, agent);
				logger.finest("Attempting to run on " + agent.getRemoteAddress() + "(" + agent.getHttpPort() + ")");
				runTest(file, agent, instanceName, testName, schedulingDetail, securityToken);
				logger.info("Test " + testName + " run on agent: " + agent.getRemoteAddress() + " (" + agent.getHttpPort() + ")");
			}
		}
		// postTest runs outside both locks, so its work does not hold up other jobs choosing
		// engines.
		postTest(file, agent);
	}

	private void runOnSpecificAgent(String file, String agentIP, Collection<Agent> agents, String testName, String schedulingDetail, SecurityToken securityToken)
			throws JobExecutionException {
		Agent agent;
		agent = null;
		for (Agent a : agents) {
			try {
				InetAddress agentAddress = InetAddress.getByName(a.getRemoteAddress());
				String agentResolvedIP = agentAddress.getHostAddress();
				InetAddress suppliedAddress = InetAddress.getByName(agentIP);
				String suppliedResolvedAddress = suppliedAddress.getHostAddress();
				if (agentResolvedIP.equals(suppliedResolvedAddress)) {
					agent = a;
					break;
				}
			} catch (UnknownHostException e) {
				logger.log(Level.WARNING, "Unable to resolve agent or supplied address: " + e.getMessage(), e);

				// we couldn't resolve the address, so we fall back to straight string comparison
				if (a.getRemoteAddress().equals(agentIP)) {
					agent = a;
					break;
				}
			}
		}
		
		if (agent == null || agent.getStatus() != Agent.Status.OK) {
			logger.severe("Unable to run test as no agent avaiable at: " + agentIP);
			serverLogger.error(VieNLSResources.getInstance().get("TestJob_runningScheduledTestFailed", new Object[] { testName, schedulingDetail, agentIP }));
		} else {
			// we're going to run on this
			runOnAgent(file, testName, schedulingDetail, agent, securityToken);
		}
	}

	/**
	 * Takes the first engine whose status is EMPTY in the agent store's dashboard model, creating
	 * a new named engine when none is empty. The choice and the deployment both happen under the
	 * two locks, so two jobs cannot claim the same empty engine.
	 */
	private void runOnAgent(String file, String testName, String schedulingDetail, Agent agent, SecurityToken securityToken) {
		// Hold the domain and agent store locks so that only one
		// thread at a time picks or creates an engine
		synchronized (domainService.getLockObject()) {
			synchronized (agentStore.getLockObject()) {
				String instanceName = null;
				// find a free engine
				com.zaldarex.server.vie.server.model.vie1.Agent dashboardAgent = agentStore.getDashboardAgent(agent.getId());
				
				for (Engine engine : dashboardAgent.getEngines()) {
					if (engine.getStatus() == EngineStatus.EMPTY) {
						instanceName = engine.getName();
						break;
					}
				}
				
				if (instanceName == null) {
					// need to create one
					instanceName = agentService.createNewInstanceName(agent);
					agentService.createNewEngine(agent.getId(), instanceName);
				}
				
				preTest(file, agent);
				runTest(file, agent, instanceName, testName, schedulingDetail, securityToken);
			}
		}
		postTest(file, agent);
	}

	/** 
	 * @throws IllegalArgumentException if the input is not a list of tags
	 */
	private Set<String> getTagsFromList(String requestedTagList) {
		if (!requestedTagList.startsWith("@Tags:")) {
			throw new IllegalArgumentException("list of tags should start with @Tags:");
		}
		
		// The rest is split on commas without trimming, so "@Tags:linux, x64" yields {"linux", "
		// x64"}; duplicate tags collapse in the set.
		String tagList = requestedTagList.substring("@Tags:".length());
		String[] tags = tagList.split(",");
		Set<String> result = new HashSet<String>();
		for (String tag : tags) {
			result.add(tag);
		}
		return result;
	}

	/**
	 * Deploys the file to the named instance through deployProject, then logs the run with the
	 * instance name returned by the deployment and the agent's address and HTTP port. Both
	 * selectors call it while holding the locks.
	 */
	protected void runTest(String file, Agent agent, String instanceName, String testName, String schedulingDetail, SecurityToken securityToken) {
		AgentInstance deployedTo = deployProject(new AgentInstance(instanceName, null, agent, new String[] {}), file, securityToken);
		serverLogger.info(
						VieNLSResources.getInstance().get(
								"TestJob_runningScheduledTest", 
								new Object[] { 
									testName,
									schedulingDetail,
									deployedTo.getInstanceName(), 
									agent.getRemoteAddress(),
									agent.getHttpPort()
								}));
	}

	/**
	 * preTest is called inside both locks just before runTest; postTest is called after the locks
	 * are released.
	 */
	protected abstract void preTest(String file, Agent agent);
	protected abstract void postTest(String file, Agent agent);

	protected AgentStore getAgentStore() {
		return agentStore;
	}
	
	/**
	 * Final, so every deployment goes through agentService.runProject, which receives the file
	 * value in two argument positions.
	 */
	protected final AgentInstance deployProject(AgentInstance ai, String file, SecurityToken securityToken) {
		return agentService.runProject(ai, file, securityToken, file);
	}
	
}
