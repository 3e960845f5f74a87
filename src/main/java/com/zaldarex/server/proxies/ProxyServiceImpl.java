/*
 * Tracks the proxies that register and poll this server, places each into a domain/environment
 * landscape, and keeps each proxy's rule configuration and observation level up to date. A
 * registration with no id, or with an id not in the registry, creates an entry that is added to
 * the landscape and then to the id map under a shared lock. A repeat registration with a known id
 * refreshes its poll timestamp and status. Rule-service callbacks add, replace or remove
 * activities in the configuration builders of the proxies in a rule's domain and environment. A
 * daemon timer sweeps the map, downgrading silent proxies to Warning and dropping those silent for
 * 90 seconds.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.diagnosticlogging.EventSource;
import com.zaldarex.server.container.server.diagnosticlogging.EventSourceService;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscape;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscapeListener;
import com.zaldarex.server.container.server.domains.landscape.DomainMap;
import com.zaldarex.server.container.server.domains.landscape.DomainNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.DomainOrEnvironmentNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.DomainSetLandscape;
import com.zaldarex.server.container.server.domains.landscape.EnvironmentNotFoundException;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.server.util.SleepService;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.proxies.ConfiguredProxy.Status;
import com.zaldarex.server.proxies.server.nls.NLSResources;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRule;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.vie.comms.logger.util.ServerLogger;
import com.zaldarex.vie.comms.proxy.Proxy;
import com.zaldarex.vie.comms.proxy.Proxy.ActivityOrBuilder;
import com.zaldarex.vie.comms.proxy.Proxy.Condition;
import com.zaldarex.vie.comms.proxy.Proxy.Configuration;
import com.zaldarex.vie.comms.proxy.Proxy.ProxyType;
import com.zaldarex.vie.comms.proxy.Proxy.Registration;
import com.zaldarex.vie.comms.proxy.Proxy.RegistrationDomain;
import com.zaldarex.vie.comms.proxy.Proxy.Rule;
import com.zaldarex.vie.comms.proxy.util.ProxyTypeMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Acts as the proxy registry, as a listener for both rule kinds and landscape membership changes,
 * and as an event-source lookup by proxy id.
 */
public class ProxyServiceImpl implements ProxyService, ProxyRuleListener, DomainLandscapeListener<ConfiguredProxy>, EventSourceService {

	/**
	 * Both the timer's initial delay and its period, and also the silence after which checkProxy
	 * moves a proxy to Warning.
	 */
	public static final long THIRTY_SECONDS_IN_MILLISECONDS = TimeUnit.SECONDS.toMillis(30);

	/**
	 * Upper bound on how long waitForAllProxiesToPoll keeps checking for fresh polls.
	 */
	private static final long SEVEN_SECONDS_IN_MILLISECONDS = TimeUnit.SECONDS.toMillis(7);
	/**
	 * Pause between the polling passes of waitForAllProxiesToPoll.
	 */
	private static final long ONE_SECOND_IN_MILLISECONDS = TimeUnit.SECONDS.toMillis(1);

	private static final Logger logger = Logger.getLogger(ProxyServiceImpl.class.getName());

	/**
	 * Registry keyed by registration id; a ConcurrentHashMap, so the getters read it without
	 * taking LOCK.
	 */
	private final Map<String, ConfiguredProxy> proxys;
	/**
	 * Guarded by synchronizing on the set itself, both in add/remove and while notifying
	 * listeners.
	 */
	private final Set<ProxyServiceListener> listeners;
	/**
	 * Serialises registration in setupNewProxy with the expiry sweep in checkProxys, so a proxy is
	 * not removed while its entries are half built.
	 */
	private final Object LOCK = new Object();
	private final ProxyRuleService ruleService;
	/**
	 * Maps domain/environment pairs to the proxies registered against them; its add and remove
	 * calls reach this class through valueAdded and valueRemoved.
	 */
	private final DomainSetLandscape<ConfiguredProxy> landscape;
	
	
	private final ConditionMatcher conditionMatcher;
	private final DomainService domainService;
	private final AuditService auditService;

	private final ServerLogger serverLogger;

	private final SleepService sleepService;

	/**
	 * Daemon thread, so a scheduled sweep does not keep the JVM alive; destroy cancels it.
	 */
	private final Timer timer = new Timer("proxy checker", true);

	public ProxyServiceImpl(DomainService domainService, ProxyRuleService ruleService, AuditService auditService, ServerLogger serverLogger, SleepService sleepService) {
		this.domainService = domainService;
		this.ruleService = ruleService;
		this.auditService = auditService;
		this.serverLogger = serverLogger;
		this.sleepService = sleepService;
		// The landscape auto-creates environments, while missing domains surface as
		// DomainNotFoundException and are handled in registerAgainstEnvironments.
		this.landscape = new DomainSetLandscape<ConfiguredProxy>(this.domainService, ProxyUsingDomainResponse.INSTANCE, DomainMap.Config.AUTO_CREATE_ENVIRONMENTS);
		// Registering as a listener here is what makes landscape.add trigger valueAdded, which
		// applies existing rules to the new proxy.
		this.landscape.addListener(this);
		ruleService.addListener(this);
		this.conditionMatcher = new ConditionMatcher();
		this.proxys = new ConcurrentHashMap<String, ConfiguredProxy>();
		this.listeners = new HashSet<ProxyServiceListener>();
	}

	/**
	 * Starts the "proxy checker", which every 30 s marks the proxies that have stopped polling and removes those gone.
	 */
	public void init() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				checkProxys();
			}
		};
		// The first sweep runs 30 seconds after init and then every 30 seconds; register still
		// works before init, but nothing expires.
		timer.schedule(task, THIRTY_SECONDS_IN_MILLISECONDS, THIRTY_SECONDS_IN_MILLISECONDS);
	}

	public void destroy() {
		timer.cancel();
	}

	@Override
	public Registration register(Registration registrationRequest) {
		// An empty or missing id marks a first-time registration; any other id is treated as a
		// poll from an already known proxy.
		String id = registrationRequest.getId();
		Registration proxyRegistration;
		if (id == null || "".equals(id)) {
			
			serverLogger.info(NLSResources.getInstance().get("ProxyServiceImpl_registrationReceived", ProxyRuleUtils.getProxyTypeDisplayName(registrationRequest.getType()), registrationRequest.getHost()));
			
			proxyRegistration = setupNewProxy(registrationRequest);
		} else {
			// Known id: the call counts as a poll, so the timestamp is refreshed and checkProxy
			// recomputes the status before the stored details are returned.
			ConfiguredProxy proxy = proxys.get(id);
			if (proxy != null) {
				proxy.setLastPollTimestamp(System.currentTimeMillis());
				checkProxy(proxy);
				proxyRegistration = proxy.getDetails();
			} else {
				// Unknown non-empty id, e.g. a proxy dropped after 90 s of silence, is set up
				// again; ensureRegistrationHasId keeps its existing id.
				proxyRegistration = setupNewProxy(registrationRequest);
			}
		}
		return proxyRegistration;
	}

	@Override
	public ConfiguredProxy getProxy(String id) {
		return proxys.get(id);
	}

	@Override
	public Collection<ConfiguredProxy> getProxies() {
		// Live view of the map's values, so it reflects later registrations and removals.
		return proxys.values();
	}

	/**
	 * Null or "*" domain and null environment act as wildcards; a type filter of null keeps every
	 * proxy. In lenient mode the tolerant landscape lookup is used only when the domain service
	 * knows neither the domain nor the environment; any not-found lookup yields an empty list
	 * rather than an exception.
	 */
	@Override
	public Collection<ConfiguredProxy> getProxies(ProxyType type, String domain, String environment, boolean lenient) {
		try {
			ArrayList<ConfiguredProxy> result = new ArrayList<ConfiguredProxy>();
			Domain templateDomain = createDomainTemplate(domain);
			Environment templateEnvironment = createEnvironmentTemplate(environment);
			Set<ConfiguredProxy> proxiesForEnvironment;
			if (lenient) {
				if (domainService.getDomain(templateDomain) == null || domainService.getEnvironment(templateDomain, templateEnvironment) == null) {
					proxiesForEnvironment = landscape.getLenient(templateDomain, templateEnvironment);
				} else {
					proxiesForEnvironment = landscape.get(templateDomain, templateEnvironment);
				}
			} else {
				proxiesForEnvironment = landscape.get(templateDomain, templateEnvironment);
			}
			for (ConfiguredProxy proxy : proxiesForEnvironment) {
				if (type == null || proxy.isSupportedType(type)) {
					result.add(proxy);
				}
			}
			return result;
		} catch (DomainOrEnvironmentNotFoundException e) {
			return Collections.emptyList();
		}
	}
	
	/**
	 * Same type filter as getProxies, but looked up by an environment id, returning only
	 * registration ids.
	 */
	private Collection<ProxyId> getProxyIds(ProxyType type, EnvironmentId environmentId) {
		try {
			ArrayList<ProxyId> result = new ArrayList<ProxyId>();
			Set<ConfiguredProxy> proxiesForEnvironment = landscape.get(environmentId);
			for (ConfiguredProxy proxy : proxiesForEnvironment) {
				if (type == null || proxy.isSupportedType(type)) {
					result.add(new ProxyId(proxy.getDetails().getId()));
				}
			}
			return result;
		} catch (DomainOrEnvironmentNotFoundException e) {
			return Collections.emptyList();
		}
	}

	/**
	 * All proxies of a type across every domain and environment, looked up strictly.
	 */
	private Collection<ConfiguredProxy> getProxies(ProxyType type) {
		return getProxies(type, "*", null, false);
	}

	/**
	 * Only null and "*" map to the domain wildcard; any other name becomes a concrete domain
	 * template.
	 */
	private Domain createDomainTemplate(String domainName) {
		Domain templateDomain;
		if (domainName == null || "*".equals(domainName)) {
			templateDomain = DomainLandscape.DOMAIN_WILDCARD;
		} else {
			templateDomain = Domain.create(domainName);
		}
		return templateDomain;
	}

	/**
	 * Only null maps to the environment wildcard; a name of "*" becomes a concrete environment
	 * template.
	 */
	private Environment createEnvironmentTemplate(String environmentName) {
		Environment templateEnvironment;
		if (environmentName == null) {
			templateEnvironment = DomainLandscape.ENVIRONMENT_WILDCARD;
		} else {
			templateEnvironment = new Environment(environmentName);
		}
		return templateEnvironment;
	}

	@Override
	public Set<String> getIds() {
		// Live key-set view of the registry, not a snapshot.
		return proxys.keySet();
	}

	@Override
	public int getInitialObservationLevel(ProxyId proxyId) {
		// Unknown ids give level 0 instead of failing.
		ConfiguredProxy proxy = proxys.get(proxyId.id);
		if (proxy == null) {
			return 0;
		}
		return proxy.getDetails().getInitialObservationLevel();
	}

	@Override
	public Collection<EnvironmentId> getObservationEnvironments(ProxyId proxyId) {
		Set<EnvironmentId> environments = new HashSet<EnvironmentId>();
		environments.addAll(getEnvironments(proxyId));
		environments.add(null); // default environment search, e.g. Java proxy before home connected
		return environments;
	}

	/**
	 * Resolves a proxy's registration domains to concrete environment ids. No registration domains
	 * means every environment of every domain; a wildcard domain applies its environment names to
	 * each known domain; otherwise only the named domain is searched. Unknown proxies give an
	 * empty set.
	 */
	private Collection<EnvironmentId> getEnvironments(ProxyId proxyId) {
		ConfiguredProxy configuredProxy = proxys.get(proxyId.id);
		if (configuredProxy == null) {
			return Collections.emptySet();
		}

		Set<EnvironmentId> environments = new HashSet<EnvironmentId>();
		List<RegistrationDomain> registrationDomains = configuredProxy.getDetails().getRegistrationDomainsList();
		if (registrationDomains.isEmpty()) {
			// default domain and environment
			return getAllEnvironmentIds();
		} else {
			for (RegistrationDomain registrationDomain : registrationDomains) {
				Domain domain = createDomainTemplate(registrationDomain.getName());
				if (domain == DomainLandscape.DOMAIN_WILDCARD) {
					environments.addAll(getEnvironmentsFromAllDomains(registrationDomain));
				} else {
					environments.addAll(getEnvironmentsFromDomain(domain, registrationDomain.getEnvironmentNamesList()));
				}
			}
		}
		return environments;
	}

	/**
	 * The same RegistrationDomain environment-name list is applied to each domain the domain
	 * service returns under the internal security context.
	 */
	private Collection<EnvironmentId> getEnvironmentsFromAllDomains(RegistrationDomain registrationDomain) {
		Collection<EnvironmentId> environments = new HashSet<EnvironmentId>();
		Collection<Domain> domains = domainService.getDomains(SecurityContext.INTERNAL);
		for (Domain domain : domains) {
			List<String> environmentNames = registrationDomain.getEnvironmentNamesList();
			environments.addAll(getEnvironmentsFromDomain(domain, environmentNames));
		}
		return environments;
	}

	/**
	 * An empty name list means all environments of the domain. Names the domain service cannot
	 * resolve to an id are skipped, so a domain with environments "dev" and "test" and names
	 * ["dev", "qa"] yields only dev's id.
	 */
	private HashSet<EnvironmentId> getEnvironmentsFromDomain(Domain domain, List<String> environmentNames) {
		HashSet<EnvironmentId> environments = new HashSet<EnvironmentId>();
		if (environmentNames.isEmpty()) {
			environments.addAll(getAllEnvironmentIds(domain));
		}
		for (String environmentName : environmentNames) {
			Environment environmentTemplate = createEnvironmentTemplate(environmentName);
			if (environmentTemplate == DomainLandscape.ENVIRONMENT_WILDCARD) {
				environments.addAll(getAllEnvironmentIds(domain));
			} else {
				EnvironmentId environmentId = domainService.getEnvironmentId(domain, environmentTemplate);
				if (environmentId != null) {
					environments.add(environmentId);
				}
			}
		}
		return environments;
	}

	/**
	 * Union of environment ids across all domains visible under the internal security context.
	 */
	private Collection<EnvironmentId> getAllEnvironmentIds() {
		Collection<EnvironmentId> environmentIds = new HashSet<EnvironmentId>();
		List<Domain> domains = domainService.getDomains(SecurityContext.INTERNAL);
		for (Domain domain : domains) {
			Collection<EnvironmentId> environmentIdsForDomain = getAllEnvironmentIds(domain);
			environmentIds.addAll(environmentIdsForDomain);
		}
		return environmentIds;
	}

	/**
	 * Environments whose id lookup returns null are left out.
	 */
	private Collection<EnvironmentId> getAllEnvironmentIds(Domain domain) {
		Collection<EnvironmentId> environmentIds = new HashSet<EnvironmentId>();
		Set<Environment> allEnvironments = domainService.getEnvironments(domain);
		for (Environment environment : allEnvironments) {
			EnvironmentId environmentId = domainService.getEnvironmentId(domain, environment);
			if (environmentId != null) {
				environmentIds.add(environmentId);
			}
		}
		return environmentIds;
	}
	
	@Override
	public WaitForProxiesToPollResponse waitForAllProxiesToPoll(Set<RuleGroupId> proxyConfigsToWaitFor) {
		long startTime = System.currentTimeMillis();
		HashSet<ConfiguredProxy> proxiesStillToPoll = new HashSet<ConfiguredProxy>();
		WaitForProxiesToPollResponse response = new WaitForProxiesToPollResponse();
		for (RuleGroupId group : proxyConfigsToWaitFor) {
			// getProxies returns a fresh ArrayList, so iterator.remove below edits only this copy,
			// never the landscape.
			Collection<ConfiguredProxy> proxiesForGroup = getProxies(group.getFirst(), group.getSecond(), group.getThird(), false);
			Iterator<ConfiguredProxy> iterator = proxiesForGroup.iterator();
			while (iterator.hasNext()) {
				ConfiguredProxy proxy = iterator.next();
				ConfiguredProxy.Status status = proxy.getStatus();
				if (status == Status.Warning || status == Status.Disconnected) {
					iterator.remove();
				}
			}
			// A HashSet, so a proxy that belongs to several groups is waited for once.
			proxiesStillToPoll.addAll(proxiesForGroup);
			response.addProxies(group, proxiesForGroup);
		}
		int proxiesAvailable = proxiesStillToPoll.size();
		int proxiesPolled = 0;
		while (proxiesPolled != proxiesAvailable && ((System.currentTimeMillis() - startTime) < SEVEN_SECONDS_IN_MILLISECONDS)) {
			Iterator<ConfiguredProxy> iterator = proxiesStillToPoll.iterator();
			while (iterator.hasNext()) {
				ConfiguredProxy proxy = iterator.next();
				// Strictly later than the start, so a poll that happened before this call does not
				// count.
				boolean hasPolled = proxy.getLastPollTimestamp() > startTime;
				if (hasPolled) {
					proxiesPolled++;
					iterator.remove();
					response.hasPolled(proxy);
				}
			}
			// Sleep is skipped once everything has polled, so the method returns without an extra
			// one-second wait.
			if (proxiesPolled != proxiesAvailable) {
				try {
					sleepService.sleep(ONE_SECOND_IN_MILLISECONDS);
				} catch (InterruptedException e) {
					// carry on
				}
			}
		}
		return response;
	}
	
	/**
	 * Builds the ConfiguredProxy, enters it in the landscape, puts it in the map, notifies
	 * listeners and only then computes the observation level. That last step looks the proxy up by
	 * id, so it must follow the map insert.
	 */
	private Registration setupNewProxy(Registration registrationRequest) {
		ProxyType proxyType = registrationRequest.getType();
		Registration registrationWithId = ensureRegistrationHasId(registrationRequest);
		
		ConfiguredProxy newProxy = new ConfiguredProxy(proxyType, registrationWithId);
		// Setting the timestamp now keeps the first sweep from expiring the proxy before it polls
		// again.
		newProxy.setLastPollTimestamp(System.currentTimeMillis());
		newProxy.setStatus(Status.Pending); // may be updated when added
												// to destinations
		RegistrationCount registrationCount = new RegistrationCount();
		// Runs outside LOCK, against the wildcard domain and environment, with domain
		// auto-creation left enabled.
		if (registrationRequest.getRegistrationDomainsList().size() == 0) {
			//Even if nothing has been registered against, we still have to add the Proxy so that requests
			//for all proxies will be able to locate it.
			registerAgainstEnvironments(newProxy, DomainLandscape.DOMAIN_WILDCARD, Collections.<String>emptyList(), registrationCount);
		}
		
		synchronized (LOCK) {
			for (RegistrationDomain regDomain : registrationRequest.getRegistrationDomainsList()) {
				Domain domain = createDomainTemplate(regDomain.getName());
				registerAgainstEnvironments(newProxy, domain, regDomain.getEnvironmentNamesList(), registrationCount);
			}
			// Any attempt that did not lead to a successful landscape add flags the proxy.
			if (registrationCount.hadProblems()) {
				newProxy.hadRegistrationProblems(true);
			}
			proxys.put(registrationWithId.getId(), newProxy);
			logger.log(Level.FINE, "Proxy registration complete: {0}", registrationWithId.getId());
		}
		
		ProxyId id = new ProxyId(registrationWithId.getId());
		// Listeners run outside LOCK but while holding the listener set's monitor, so
		// add/removeListener wait until notification finishes.
		synchronized (listeners) {
			for (ProxyServiceListener listener : listeners) {
				listener.onProxyRegistered(id);
			}
		}
		
		calculateAndUpdateProxyObservationLevel(id);
		
		return registrationWithId;
	}

	/**
	 * Keeps a non-empty id unchanged, so a proxy can re-register with its own id; otherwise a
	 * random UUID is set on a rebuilt copy.
	 */
	private Registration ensureRegistrationHasId(Registration registrationRequest) {
		String id = registrationRequest.getId();
		Registration registrationWithId;
		if (id == null || "".equals(id)) {
			Registration.Builder builder = registrationRequest.toBuilder();
			id = UUID.randomUUID().toString();
			builder.setId(id);
			registrationWithId = builder.build();
		} else {
			registrationWithId = registrationRequest;
		} 
		return registrationWithId;
	}

	private void registerAgainstEnvironments(ConfiguredProxy newProxy, Domain domain, List<String> envNamesToApplyTo, RegistrationCount registrationCount) {
		registerAgainstEnvironments(newProxy, domain, envNamesToApplyTo, true, registrationCount);
	}

	/**
	 * Adds the proxy to each named environment of the domain, or to the environment wildcard when
	 * no names are given. A missing environment is logged and counted as an unsuccessful attempt.
	 * A missing domain is created once and the whole call retried with autoCreateDomain false, so
	 * creation is not attempted twice.
	 */
	private void registerAgainstEnvironments(ConfiguredProxy newProxy, Domain domain, List<String> envNamesToApplyTo, boolean autoCreateDomain, RegistrationCount registrationCount) {
		// Register against environment templates
		try {
			if (envNamesToApplyTo.size() == 0) {
				// Attempts are counted before the add and successes after it, so a thrown add
				// leaves attempts greater than successes.
				registrationCount.incrementAttempts();
				landscape.add(domain, DomainLandscape.ENVIRONMENT_WILDCARD, newProxy);
				registrationCount.incrementSuccesses();
			} else {
				for (String environmentName : envNamesToApplyTo) {
					Environment environment = createEnvironmentTemplate(environmentName);
					try {
						registrationCount.incrementAttempts();
						landscape.add(domain, environment, newProxy);
						registrationCount.incrementSuccesses();
					} catch (EnvironmentNotFoundException e) {
						logger.log(Level.WARNING, e.getMessage());
					}
				}
			}
		} catch (DomainNotFoundException e) {
			if (autoCreateDomain) {
				Domain newDomain = Domain.create(domain.getName());
				// A null domain from addDomain means it could not be created; the proxy then stays
				// out of this domain and a warning is audited.
				Domain domainCreated = domainService.addDomain(newDomain).getDomain();
				if (domainCreated == null) {
					auditService.log(Level.WARNING, "proxyServiceImpl_couldNotRegisterProxyInfo", AuditAction.REGISTER_PROXY, domain, (Environment) null,
							new String[] { newProxy.getDetails().getHost(), domain.getName() });
				} else {
					// Cancels the attempt counted just before the DomainNotFoundException, so the
					// retry below does not count it twice.
					registrationCount.decrementAttempts();
					registerAgainstEnvironments(newProxy, domainCreated, envNamesToApplyTo, false, registrationCount);
				}
			} else {
				auditService.log(Level.WARNING, "proxyServiceImpl_couldNotRegisterProxyMessageInfo", AuditAction.REGISTER_PROXY, domain, null,
						new String[] { newProxy.getDetails().getHost(), domain.getName(), e.getMessage() });
				logger.log(Level.WARNING, e.getMessage());
			}
		}
	}

	/**
	 * Each rule is applied independently; applyRule skips rules whose proxy type this proxy does
	 * not support.
	 */
	private void applyRules(ConfiguredProxy proxy, Iterable<ProxyRule> rules) {
		// Apply any rules we currently have to this environment
		for (ProxyRule rule : rules) {
			applyRule(proxy, rule);
		}
	}

	/**
	 * Merges one rule into the proxy's recorders or stubs, depending on the rule type, while
	 * holding the configuration builder's monitor. A non-null result from the list-level applyRule
	 * is a new Rule that must still be appended; null means the existing list was edited in place
	 * or nothing was done.
	 */
	private void applyRule(ConfiguredProxy proxy, ProxyRule proxyRule) {
		if (proxy.isSupportedType(proxyRule.getProxyType())) {
			Proxy.Configuration.Builder configuration = proxy.getConfiguration();
			synchronized (configuration) {
				Proxy.Rule newRule;
				switch (proxyRule.getType()) {
				case Recording:
					newRule = applyRule(configuration.getRecordersBuilderList(), proxyRule);
					if (newRule != null) {
						proxy.getConfiguration().addRecorders(newRule);
						serverLogger.info(NLSResources.getInstance().get("ProxyServiceImpl_sendNewRecordingRule",
																		 ProxyRuleUtils.getProxyTypeDisplayName(proxyRule.getProxyType()),
																		 proxyRule.getType().name(),
																		 proxy.getDetails().getHost()),
						 				  createLoggingContext(proxyRule));
					}
					break;
				case Stubbing:
					newRule = applyRule(configuration.getStubsBuilderList(), proxyRule);
					if (newRule != null) {
						proxy.getConfiguration().addStubs(newRule);
						serverLogger.info(NLSResources.getInstance().get("ProxyServiceImpl_sendNewRecordingRule",
																		 ProxyRuleUtils.getProxyTypeDisplayName(proxyRule.getProxyType()),
																		 proxyRule.getType().name(),
																		 proxy.getDetails().getHost()),
						 				  createLoggingContext(proxyRule));						
					}
					break;
				default:
					logger.log(Level.WARNING, "Unknown rule type, not adding to the configured proxy.");
					break;
				}
				//The Configuration might not have changed but need to update the timestamp in order to trigger the configuration affecting agents
				configuration.setLastUpdated(System.currentTimeMillis());
			}
		}
	}
	
	/**
	 * Finds the first rule whose condition matches and puts the activity there, replacing an
	 * existing activity with the same id or appending it. Returns null after editing in place.
	 * With no matching condition it returns a fresh Rule holding the condition, this activity and
	 * the proxy type. A null activity id is ignored.
	 */
	private Proxy.Rule applyRule(List<Proxy.Rule.Builder> rules, ProxyRule proxyRule) {
		String activityId = proxyRule.getId();
		if (activityId != null) {
			for (Proxy.Rule.Builder rule : rules) {
				if (conditionMatches(rule.getCondition(), proxyRule.getCondition())) {
					Proxy.Activity activity = proxyRule.getActivity();
					boolean matchFound = false;
					int activityToRemove = -1;
					for (Proxy.Activity existingActivity : rule.getActivitiesList()) {
						// Incremented before the comparison, so at the break it holds the index of
						// the matching activity, e.g. 1 when the second activity matches.
						activityToRemove ++;
						String existingId = findId(existingActivity);
						if (activityId.equals(existingId)) {
							matchFound = true;
							break;
						}
					}
					// Only removes on a real match; without a match the counter ends at the last
					// index and must not be used.
					if (matchFound && activityToRemove > -1 && activityToRemove < rule.getActivitiesCount()) {
						rule.removeActivities(activityToRemove);
					}
					rule.addActivities(activity);
					return null;
				}
			}
			//Need to create a whole new one
			Proxy.Condition copiedCondition = proxyRule.getCondition();
			Proxy.Activity copiedActivity = proxyRule.getActivity();
			Proxy.Rule.Builder rule = Proxy.Rule.newBuilder();
			rule.setCondition(copiedCondition);
			rule.addActivities(copiedActivity);
			rule.setType(proxyRule.getProxyType());
			return rule.build();
		} else {
			logger.log(Level.WARNING, "Ignoring rule with null activity id");
			return null;
		}
	}
	
	/**
	 * Key/value context attached to server-log entries for a rule.
	 */
	private Map<String, String> createLoggingContext(ProxyRule rule) {
		Map<String, String> context = new HashMap<String, String>();
		context.put("Domain", rule.getDomain());
		context.put("Environment", rule.getEnvironment());
		context.put("Activity Id", rule.getId());
		return context;
	}
	
	/**
	 * Reads the id from the sub-message that matches the activity type; any other type yields
	 * null, which never equals a rule id.
	 */
	private String findId(ActivityOrBuilder activity) {
		String existingId = null;
		switch (activity.getType()) {
		case HTTP:
			existingId = activity.getHttpActivity().getId();
			break;
		case JDBC:
			existingId = activity.getJdbcActivity().getId();
			break;
		case ROUTING: 
			existingId = activity.getRoutingActivity().getId();
			break;
		case RECORDING:
			existingId = activity.getRecording().getId();
			break;
		default:
			break;
		}
		return existingId;
	}
	
	private boolean conditionMatches(Condition alpha, Condition beta) {
		// Boolean.TRUE.equals treats a null result from the matcher as no match.
		return Boolean.TRUE.equals(conditionMatcher.matches(alpha, beta));
	}
	
	/**
	 * Removes the rule's activity from recorders or stubs, and also removes a whole rule entry
	 * when removeRule reports one left without activities.
	 */
	private void removeRule(ConfiguredProxy proxy, ProxyRule proxyRule) {
		if (proxy.isSupportedType(proxyRule.getProxyType())) {
			Configuration.Builder config = proxy.getConfiguration();
			synchronized(config) {
				int toRemove;
				switch (proxyRule.getType()) {
				case Recording:
					toRemove = removeRule(config.getRecordersBuilderList(), proxyRule);
					if (toRemove > -1 && toRemove < config.getRecordersCount()) {
						config.removeRecorders(toRemove);
					}
					break;
				case Stubbing:
					toRemove = removeRule(config.getStubsBuilderList(), proxyRule);
					if (toRemove > -1 && toRemove < config.getStubsCount()) {
						config.removeStubs(toRemove);
					}
					break;
				default:
					logger.log(Level.WARNING, "Unknown rule type, unable to remove from the configured proxy.");
					break;
				}
				//The Configuration might not have changed but need to update the timestamp in order to trigger the configuration affecting agents
				config.setLastUpdated(System.currentTimeMillis());				
			}
		}
	}
	
	/**
	 * Removes the activity with the rule's id from the first rule containing it and returns the
	 * index of the first rule it finds whose activity list is empty. It returns -1 when no such
	 * rule is found or the id is null, and logs a warning if no activity matched.
	 */
	private int removeRule(List<Rule.Builder> rules, ProxyRule proxyRule) {
		boolean foundMatches = false;
		String activityId = proxyRule.getId();
		if (activityId != null) {
			synchronized(rules) {
				int ruleToRemove = -1;
				for (Rule.Builder rule : rules) {
					// Incremented before use, so it is the zero-based index of the current rule.
					ruleToRemove ++;
					boolean foundMatch = false; 
					int activityToRemove = -1;
					for (Proxy.Activity existingActivity : rule.getActivitiesList()) {
						activityToRemove ++;
						String id = findId(existingActivity);
						if (activityId.equals(id)) {
							foundMatch = true;
							foundMatches = true;
							break;
						}
					}
					if (foundMatch) {
						if (activityToRemove > -1 && activityToRemove < rule.getActivitiesCount()) {
							rule.removeActivities(activityToRemove);
						}
					}
					if (rule.getActivitiesList().isEmpty()) {
						return ruleToRemove;
					} 
						
				}
			}
		}
		if (!foundMatches) {
			logger.log(Level.WARNING, "No rule found that matches activity id " + activityId);
		}
		return -1;
	}

	/**
	 * Collects expired entries first and removes them afterwards, under LOCK so it does not
	 * interleave with setupNewProxy.
	 */
	protected void checkProxys() {
		synchronized (LOCK) {
			List<Entry<String, ConfiguredProxy>> toRemove = new ArrayList<Map.Entry<String, ConfiguredProxy>>();
			for (Entry<String, ConfiguredProxy> proxyEntry : proxys.entrySet()) {
				if (!checkProxy(proxyEntry.getValue())) {
					toRemove.add(proxyEntry);
				}
			}
			for (Entry<String, ConfiguredProxy> entry : toRemove) {
				proxys.remove(entry.getKey());
				// The way the landscape works, this should remove just this one
				landscape.remove(DomainLandscape.DOMAIN_WILDCARD, DomainLandscape.ENVIRONMENT_WILDCARD, entry.getValue());
			}
		}
	}

	/**
	 * @return true if the proxy is still alive.
	 */
	private boolean checkProxy(ConfiguredProxy proxy) {
		// With the last poll at time T: at T+45 s the proxy is marked Warning, at T+95 s this
		// returns false and the sweep drops it; at T+10 s it is OK.
		long timeNow = System.currentTimeMillis();
		long warnThreshold = proxy.getLastPollTimestamp() + TimeUnit.SECONDS.toMillis(30);
		// The removal check comes first, so even a Pending proxy expires after 90 s of silence.
		long removeThreshold = proxy.getLastPollTimestamp() + TimeUnit.SECONDS.toMillis(90);
		if (timeNow > removeThreshold) {
			return false;
		} else if(proxy.getStatus() == Status.Pending) {
			//Don't go back from a pending, or we won't get the applyrules call.
			return true;
		} else if (timeNow > warnThreshold) {
			proxy.setStatus(Status.Warning);
		} else {
			proxy.setStatus(Status.OK);
		}
		return true;
	}

	@Override
	public void onRuleAdded(ProxyRule rule) {
		try {
			ProxyType proxyType = rule.getProxyType();
			// Copied into a HashSet so a proxy reached through several landscape entries gets the
			// rule only once.
			Set<ConfiguredProxy> proxies = new HashSet<ConfiguredProxy>(getProxies(proxyType, rule.getDomain(), rule.getEnvironment(), false));
			for (ConfiguredProxy proxy : proxies) {
				applyRule(proxy, rule);
			}
			// When no proxy matched, the warning differs by whether any proxy of this type exists
			// in any environment at all.
			if (proxies.isEmpty()) {
				// Didn't find any proxies, we should log to available customers as well as Server Log as this could signify a configuration problem.
				Collection<ConfiguredProxy> proxiesInAllEnvs = getProxies(proxyType, "*", null, false);
				if (proxiesInAllEnvs.isEmpty()) {
					serverLogger.warn(NLSResources.getInstance().get("ProxyServiceImpl_cannotApplyRule", ProxyRuleUtils.getProxyTypeDisplayName(rule.getProxyType()), rule.getType().name()), createLoggingContext(rule));
				} else {
					serverLogger.warn(NLSResources.getInstance().get("ProxyServiceImpl_cannotApplyRuleInEnv", ProxyRuleUtils.getProxyTypeDisplayName(rule.getProxyType()), rule.getType().name(),
																			rule.getDomain(), rule.getEnvironment()),
										  createLoggingContext(rule));					
				}
			}
			
			// Total proxies of the type across all environments, logged next to the number the
			// rule reached.
			int allProxiesCount = getProxies(proxyType).size();
			
			serverLogger.info(NLSResources.getInstance().get("ProxyServiceImpl_ruleApplied", ProxyRuleUtils.getProxyTypeDisplayName(rule.getProxyType()), rule.getType().name(), Integer.valueOf(proxies.size()), allProxiesCount), createLoggingContext(rule));

		} catch (DomainOrEnvironmentNotFoundException e) {
			logger.log(Level.WARNING, e.getMessage() + " when attempting to apply rule " + rule);
		}
	}
	
	@Override
	public void onRuleAdded(ProxyObservationRule rule) {
		onRuleAddedOrRemoved(rule);
	}
	
	@Override
	public void onRuleRemoved(ProxyRule rule) {
		try {
			// No type filter here; removeRule itself skips proxies whose type the rule does not
			// support.
			Set<ConfiguredProxy> proxies = landscape.get(createDomainTemplate(rule.getDomain()), createEnvironmentTemplate(rule.getEnvironment()));
			if (proxies != null) {
				for (ConfiguredProxy proxy : proxies) {
					removeRule(proxy, rule);
				}
			}
		} catch (DomainOrEnvironmentNotFoundException e) {
			logger.log(Level.WARNING, e.getMessage() + " when attempting to remove rule " + rule);
		}
	}
	
	@Override
	public void onRuleRemoved(ProxyObservationRule rule) {
		onRuleAddedOrRemoved(rule);
	}
	
	/**
	 * A rule naming a proxy id updates just that proxy; otherwise an intercept type that maps to a
	 * proxy type updates every proxy of that type in the rule's environment. A rule with neither
	 * field changes nothing.
	 */
	private void onRuleAddedOrRemoved(ProxyObservationRule rule) {
		if (rule.proxyId != null) {
			calculateAndUpdateProxyObservationLevel(rule.proxyId);
		} else if (rule.interceptType != null) {
			ProxyType proxyType = ProxyTypeMapper.getProxyTypeFromInterceptType(rule.interceptType);
			if (proxyType != null) {
				Collection<ProxyId> proxyIds = getProxyIds(proxyType, rule.environmentId);
				for (ProxyId proxyId : proxyIds) {
					calculateAndUpdateProxyObservationLevel(proxyId);
				}
			}
		}
	}
	
	/**
	 * The level is the maximum of the matching observation rules' levels, or 0 if there are none
	 * or the proxy has no intercept type; rules at levels 1 and 3 give 3. Synchronized on the
	 * proxy so concurrent recalculations don't interleave.
	 */
	private void calculateAndUpdateProxyObservationLevel(ProxyId proxyId) {
		ConfiguredProxy proxy = getProxy(proxyId.id);
		if (proxy != null) {
			synchronized (proxy) {
				int level = 0;
				String observationRuleInterceptType = ProxyTypeMapper.getInterceptTypeForProxy(proxy.getDetails());
				if (observationRuleInterceptType != null) {
					Collection<EnvironmentId> environments = getEnvironments(proxyId);
					Collection<ProxyObservationRule> rules = ruleService.getProxyObservationRules(proxyId, environments, observationRuleInterceptType);
					for (ProxyObservationRule proxyObservationRule : rules) {
						if (proxyObservationRule.level > level) {
							level = proxyObservationRule.level;
						}
					}
				}
				proxy.setObservationLevel(level);
			}
		}
	}
	
	@Override
	public void onRuleChanged(ProxyRule rule) {
		try {
			// Re-applying replaces the activity with the same id in place, so a changed rule
			// updates rather than duplicates.
			Set<ConfiguredProxy> proxies = landscape.get(createDomainTemplate(rule.getDomain()), createEnvironmentTemplate(rule.getEnvironment()));
			if (proxies != null) {
				for (ConfiguredProxy proxy : proxies) {
					applyRule(proxy, rule);
				}
			}
		} catch (DomainOrEnvironmentNotFoundException e) {
			logger.log(Level.WARNING, e.getMessage() + " when attempting to update rule " + rule);
		}
	}

	@Override
	public void valueAdded(Domain domain, Environment environment, ConfiguredProxy newProxy) {
		if (newProxy.getStatus().equals(Status.Pending)) {
			newProxy.setStatus(Status.OK);
		}
		// Apply any rules we currently have to this environment
		Iterable<ProxyRule> rules = ruleService.getRules(null, domain.getName(), environment.getName());
		applyRules(newProxy, rules);
		
		for (ProxyRule rule : rules) {			
			serverLogger.info(NLSResources.getInstance().get("ProxyServiceImpl_ruleAdded", ProxyRuleUtils.getProxyTypeDisplayName(rule.getProxyType()), rule.getType().name()),createLoggingContext(rule));
		}
	}

	@Override
	public void valueRemoved(Domain domain, Environment environment, ConfiguredProxy value) {
		if (!landscape.contains(value)) {
			value.setStatus(Status.Pending);
		}
	}

	/**
	 * Counts landscape add attempts and successes during one setup; hadProblems is true when at
	 * least one attempt didn't succeed.
	 */
	public class RegistrationCount {
		private int attempts = 0;
		private int successes = 0;

		public void incrementAttempts() {
			attempts++;
		}

		public void decrementAttempts() {
			attempts--;
		}

		public void incrementSuccesses() {
			successes++;
		}

		public boolean hadProblems() {
			return attempts > successes;
		}
	}

	/**
	 * Returns null for an unknown id or a proxy without registration details.
	 */
	public EventSource getSource(String id) {
		ConfiguredProxy proxy = getProxy(id);
		if (proxy != null) {
			Registration registration = proxy.getDetails();
			if (registration != null) {
				return new EventSource(id, asLogString(proxy.getType()), registration.getHost());
			}
		}
		return null;
	}
	
	
	@Override
	public void addListener(ProxyServiceListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(ProxyServiceListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Null maps to "Unknown proxy"; HTTP and TCP share one label, and types without their own case
	 * use the enum name followed by " proxy".
	 */
	private static String asLogString(ProxyType type) {
		if (type == null) {
			return "Unknown proxy";
		}
		switch (type) {
		case CTG:
			return "CICS proxy";
		case HTTP:
		case TCP:
			return "TCP/HTTP(S) proxy";
		case JAVA_AGENT:
			return "Java proxy";
		case SAP_RFC:
			return "SAP RFC proxy";
		case DB2_Z:
			return "DB2 z/OS Intercept";
		case JDBC:
		case SIB:
		case JMS:
		default:
			return type.toString() + " proxy";
		}
	}

}
