/*
 * Holds proxy rules and short-lived observation rules in concurrent maps, persists proxy rules
 * through a ProxyRuleStorage and notifies registered listeners of each addition, removal or state
 * change. Adding a proxy rule checks for clashes and creates a missing domain or environment.
 * Then, under the DomainService lock, it marks the rule Live, stores it, persists it and notifies
 * listeners. Observation rules get a random id and a poll deadline that polling extends and
 * purging enforces. As a domain listener, it promotes matching rules to Live when domains or
 * environments appear and reports whether a domain is still used.
 */
package com.zaldarex.server.proxies;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.DomainServiceListener;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.proxies.clashdetect.ClashDetector;
import com.zaldarex.server.proxies.clashdetect.SwitchableClashDetector;
import com.zaldarex.server.proxies.server.nls.NLSResources;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRule;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRuleId;
import com.zaldarex.server.proxies.server.rest.RuleConflictException;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.vie.comms.logger.util.ServerLogger;
import com.zaldarex.vie.comms.proxy.Proxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProxyRuleServiceImpl implements ProxyRuleService, DomainServiceListener {

    private static final Logger logger = Logger.getLogger(ProxyRuleServiceImpl.class.getName());
    /**
     * Static, so every instance shares one value, set by whichever instance was constructed last.
     */
    private static long proxyObservationRuleTimeout;

    private final TimestampService timestampService;
    /**
     * Proxy rules keyed by rule id; adding a rule with an id already present replaces the earlier
     * entry.
     */
    private final Map<String, ProxyRule> rules;
    private final Set<ProxyRuleListener> listeners;
    private final DomainService domainService;
    private final ProxyRuleStorage ruleStore;
    private final ServerLogger serverLogger;
    private final ClashDetector clashDetector;
    /**
     * Observation rules live only in memory and are never written to ruleStore.
     */
    private final Map<ProxyObservationRuleId, ProxyObservationRule> proxyObservationRulesById = new ConcurrentHashMap<ProxyObservationRuleId, ProxyObservationRule>();
    /**
     * Absolute deadline in milliseconds for each observation rule; a rule without an entry here is
     * never purged by updateProxyObservationRuleStatus.
     */
    private final Map<ProxyObservationRuleId, Long> proxyPollTimestampsById = new ConcurrentHashMap<ProxyObservationRuleId, Long>();

    public ProxyRuleServiceImpl(DomainService domainService, ProxyRuleStorage ruleStore, ServerLogger serverLogger, ClashDetector clashDetector, TimestampService timestampService,
            String proxyObservationRuleTimeoutString) {
        this.domainService = domainService;
        this.ruleStore = ruleStore;
        this.serverLogger = serverLogger;
        this.timestampService = timestampService;
        this.rules = new ConcurrentHashMap<String, ProxyRule>();
        this.listeners = new HashSet<ProxyRuleListener>();
        // Registers for domain and environment events so rules waiting on a domain or environment
        // can be promoted later.
        domainService.addListener(this);

        // The clash detector starts with delegation off and is also a listener, so it hears every
        // rule added or removed; init turns delegation on only after the stored rules have been
        // re-added.
        this.clashDetector = new SwitchableClashDetector(clashDetector, false);
        this.addListener(this.clashDetector);

        try {
            // The setting is read as milliseconds, matching the default below.
            ProxyRuleServiceImpl.proxyObservationRuleTimeout = Long.parseLong(proxyObservationRuleTimeoutString);
        } catch (NumberFormatException numberFormatException) {
            serverLogger.warn("Custom Proxy Observation Rule Timeout Value could not be parsed as a long, defaulting to 24 hours.");
            // The default is 24*60*60*1000 = 86,400,000 ms, which fits in an int before being
            // widened to long.
            ProxyRuleServiceImpl.proxyObservationRuleTimeout = 24*60*60*1000; // 24 hours
        }
    }

    @Override
    public void init() throws Exception {
        // add rules WITHOUT lock checking
        for (ProxyRule rule : ruleStore.loadRules()) {
            // Reloaded rules go through the full add path, so each one is clash-checked, has its
            // domain and environment created if needed, and is saved back to the store.
            addRule(rule, false);
        }
        ((SwitchableClashDetector) clashDetector).setDelegating(true);
    }

    /**
     * Meant to be run repeatedly; ConcurrentHashMap allows the entries to be removed while its key
     * set is being iterated.
     */
    public void purgeProxyRules() {
        // Iterate through map and check update status of all the rules
        for (ProxyObservationRuleId proxyObservationRuleId : this.proxyObservationRulesById.keySet()) {
            updateProxyObservationRuleStatus(proxyObservationRuleId);
        }
    }

    protected void updateProxyObservationRuleStatus(final ProxyObservationRuleId proxyObservationRuleId) {
        final long timeNow = timestampService.currentTimeMillis();
        final Long deadline = proxyPollTimestampsById.get(proxyObservationRuleId);
        // The deadline must be strictly passed: with a deadline of 1000, the rule survives at time
        // 1000 and is removed at 1001.
        if (deadline != null && timeNow > deadline) {
            serverLogger.info("Proxy Observation Rule " + proxyObservationRuleId.toString() + " has timed out and so will be removed.");
            removeRule(proxyObservationRuleId);
        }
    }

    @Override
    public void pollObservationRule(final ProxyObservationRuleId proxyObservationRuleId, final long timeToAdd) {
        // Only existing rules are extended, so polling an unknown or already purged id does not
        // bring it back.
        if (proxyObservationRulesById.get(proxyObservationRuleId) != null){
            // The new deadline replaces the old one instead of adding to it: if the current time
            // is 5000 and timeToAdd is 60000, the deadline becomes 65000.
            proxyPollTimestampsById.put(proxyObservationRuleId, this.timestampService.currentTimeMillis() + timeToAdd);
        }
    }

    @Override
    public ProxyRule addRule(ProxyRule rule) {
        // add rules WITHOUT lock checking
        return addRule(rule, false);
    }

    @Override
    public ProxyObservationRuleId addRule(ProxyObservationRule observationRule) {
        final ProxyObservationRuleId ruleId = createObservationRuleId();
        this.proxyObservationRulesById.put(ruleId, observationRule);
        // The first deadline is a fixed 3,600,000 ms and does not use proxyObservationRuleTimeout.
        long timeToAdd = 1 * 60 * 60 * 1000; // 1 Hour for the Proxy Observation Rule Timeout
        this.proxyPollTimestampsById.put(ruleId, this.timestampService.currentTimeMillis() + timeToAdd);
        synchronized(this.listeners) {
            for (ProxyRuleListener listener : this.listeners) {
                listener.onRuleAdded(observationRule);
            }
        }
        return ruleId;
    }

    @Override
    public void addInvocationCount(String id, int toBeAddedToInvocationCount) {
        // The domain lock serializes count updates with rule adds and removals, so the rule is not
        // persisted again after a concurrent removal has deleted it.
        synchronized(domainService.getLockObject()) {
            final ProxyRule rule = rules.get(id);
            // Counts for unknown ids are dropped without notice.
            if(rule != null) {
                rule.addInvocationCount(toBeAddedToInvocationCount);
                // Each increment is written to the store at once.
                ruleStore.saveRules(rule);
            }
        }
    }

    private ProxyRule addRule(ProxyRule rule, boolean checkEnvironmentLock) {
        // Unpack condition and check for clashes
        Proxy.Condition condition = rule.getCondition();
        Proxy.Originator originator = rule.getOriginator();
        // A rule with no originator is clash-checked with a null originator id.
        String originatorId = originator != null ? originator.getResourceId() : null;
        // Rules whose activity includes recording skip the clash check; a clash throws before the
        // rule is stored or its state is changed.
        if (!rule.getActivity().hasRecording() && clashDetector.doesConditionClash(originatorId, condition)) {
            throw new RuleConflictException();
        }

        // Attempt to find matching environment
        String domainName = rule.getDomain();
        String envName = rule.getEnvironment();

        Map<String, String> context = createLoggingContext(rule);
        // A rule with no domain or environment is only marked Invalid and returned; it is never
        // stored, persisted or announced to listeners.
        if (domainName == null || domainName.length() == 0) {
            rule.setState(ProxyRule.State.Invalid, "No domain specified for the rule");
            serverLogger.warn(NLSResources.getInstance().get("ProxyRuleServiceImpl_noDomainSpecified",
                    ProxyRuleUtils.getProxyTypeDisplayName(rule.getProxyType()), rule.getType().name()), context);
            return rule;
        } else if (envName == null || envName.length() == 0) {
            rule.setState(ProxyRule.State.Invalid, "No environment specified for the rule");
            serverLogger.warn(NLSResources.getInstance().get("ProxyRuleServiceImpl_noEnvSpecified",
                    ProxyRuleUtils.getProxyTypeDisplayName(rule.getProxyType()), rule.getType().name()), context);
            return rule;
        }
        Domain domain = domainService.getDomain(domainName);
        if (domain == null) {
        
                // A domain that is not known yet is created, and the instance the service returns
                // is used from then on.
                domain = Domain.create(domainName);
                domain = domainService.addDomain(domain).getDomain();
           
        }
        String envDomainString = "'" + envName + "' in Domain '" + domain.getName() + "'";
        Environment env = domainService.getEnvironment(domain, envName);
        if (env == null) {
        
                // A missing environment is created within the domain resolved above.
                env = new Environment(envName);
                domainService.addEnvironment(domain, env);
           
        }

        synchronized(domainService.getLockObject()) {
            if (checkEnvironmentLock) {
                // A lock check that throws leaves the rule out of the map and the store, although
                // any domain or environment created above remains.
                domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(domain, env);
            }

            // Valid directive, add to list
            rule.setState(ProxyRule.State.Live, "Rule active for environment " + envDomainString);
            rules.put(rule.getId(), rule);

            // Persistence happens after the rule is in the map, so a failing store still leaves
            // the rule live in memory.
            ruleStore.saveRules(rule);
            serverLogger.info(
                    NLSResources.getInstance().get("ProxyRuleServiceImpl_ruleAdded", ProxyRuleUtils.getProxyTypeDisplayName(rule.getProxyType()), rule.getType().name(), ProxyRuleUtils.conditionToString(rule.getProxyType(), condition)),
                    context);

            // Update listeners
            synchronized(listeners) {
                // Listeners are called while both the domain lock and the listener lock are held.
                for (ProxyRuleListener listener : listeners) {
                    listener.onRuleAdded(rule);
                }
            }
        }

        return rule;
    }

    @Override
    public ProxyRule removeRule(String id, boolean allowRemoveIfEnvironmentLockedByOtherUser) {
        // If the rule is unknown, nothing is checked, warnings are logged and null is returned.
        ProxyRule rule = rules.get(id);

        if (rule != null) {
            Proxy.Condition condition = rule.getCondition();

            synchronized(domainService.getLockObject()) {
                Domain domain = domainService.getDomain(rule.getDomain());
                Environment environment = domainService.getEnvironment(domain, rule.getEnvironment());
                // The lock check runs before anything is removed, so if it throws, the rule stays
                // in the map and in the store.
                if (!allowRemoveIfEnvironmentLockedByOtherUser) {
                    // check current user has the environment lock
                    domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(domain, environment);
                }

                rules.remove(id);

                ruleStore.deleteRules(rule);

                serverLogger.info(NLSResources.getInstance().get("ProxyRuleServiceImpl_ruleRemoved", ProxyRuleUtils.getProxyTypeDisplayName(rule.getProxyType()), rule.getType().name(), ProxyRuleUtils.conditionToString(rule.getProxyType(), condition)),
                        createLoggingContext(rule));

                // Update listeners
                synchronized(listeners) {
                    for (ProxyRuleListener listener : listeners) {
                        listener.onRuleRemoved(rule);
                    }
                }
            }
        } else {
            logger.log(Level.WARNING, "Unable to remove rule with ID '" + id + "' as it was not registered for either recording or stubbing.");
            serverLogger.warn(NLSResources.getInstance().get("ProxyRuleServiceImpl_removedRuleUnknownId", id));
        }

        return rule;
    }

    @Override
    public boolean removeRule(ProxyObservationRuleId ruleId) {
        // Both the rule and its deadline are dropped; listeners are told, and true is returned,
        // only if a rule was actually present.
        ProxyObservationRule rule = this.proxyObservationRulesById.remove(ruleId);
        this.proxyPollTimestampsById.remove(ruleId);
        if (rule != null) {
            synchronized(listeners) {
                for (ProxyRuleListener listener : listeners) {
                    listener.onRuleRemoved(rule);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public Set<ProxyRule> getRules(final ProxyRule.Type type, final String domain, final String environment) {
        // Construct set of directives matching given criteria
        HashSet<ProxyRule> matchingRules = new HashSet<ProxyRule>();
        for (ProxyRule rule : rules.values()) {
            // A null filter matches everything; the domain and environment are checked before the
            // type.
            if ((domain == null || rule.getDomain().equals(domain)) && (environment == null || rule.getEnvironment().equals(environment))) {
                if (type == null || type == rule.getType()) {
                    matchingRules.add(rule);
                }
            }
        }

        // A new set is returned each time, so callers may change it without affecting the service.
        return matchingRules;
    }

    @Override
    public ProxyRule getRule(String id) {
        return rules.get(id);
    }

    @Override
    public Collection<ProxyObservationRule> getProxyObservationRules() {
        // Returns the map's live values view, not a copy, so later additions and removals show
        // through it.
        return proxyObservationRulesById.values();
    }

    	@Override
	public Collection<ProxyObservationRule> getProxyObservationRules(final ProxyId proxyId, final Collection<EnvironmentId> environments, final String observationRuleInterceptType) {
		final Multiset<ProxyObservationRule> rules = HashMultiset.create();
		for (final ProxyObservationRule rule : this.proxyObservationRulesById.values()) {
			// A rule bound to a proxy matches only that proxy, whatever its environment or
			// intercept type.
			if (rule.proxyId != null) {
				if (rule.proxyId.equals(proxyId)) {
					rules.add(rule);
				}
			}
			else if (rule.interceptType != null && rule.interceptType.equals(observationRuleInterceptType) && rule.environmentId != null) {
				if (environments.contains(rule.environmentId)) {
					rules.add(rule);
				}
			}
		}
		return rules;
	}

    @Override
    public ProxyObservationRule getRule(ProxyObservationRuleId ruleId) {
        return this.proxyObservationRulesById.get(ruleId);
    }

    private ProxyObservationRuleId createObservationRuleId() {
        // Random UUIDs keep ids unique without any counter or shared state.
        return new ProxyObservationRuleId(UUID.randomUUID().toString());
    }

    @Override
    public void addListener(ProxyRuleListener listener) {
        synchronized(listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ProxyRuleListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void domainAdded(Domain domain) {
        for (ProxyRule rule : rules.values()) {
            if (domain.getName().equals(rule.getDomain())) {
                // The assertion only runs when Java assertions are enabled.
                assert ProxyRule.State.Pending.equals(rule.getState());

                final Environment environment = domainService.getEnvironment(domain, rule.getEnvironment());
                // Rules whose environment does not exist in the new domain are left unchanged.
                if (environment != null) {
                    rule.setState(ProxyRule.State.Live, "Live after domain addition");
                    synchronized(listeners) {
                        for (ProxyRuleListener listener : listeners) {
                            listener.onRuleChanged(rule);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void environmentAdded(Domain domain, Environment env) {
        for (ProxyRule rule : rules.values()) {
            if (domain.getName().equals(rule.getDomain()) && env.getName().equals(rule.getEnvironment())) {
                assert ProxyRule.State.Pending.equals(rule.getState());
                // Matching requires both the domain name and the environment name.
                rule.setState(ProxyRule.State.Live, "Live after environment addition");
                synchronized(listeners) {
                    for (ProxyRuleListener listener : listeners) {
                        listener.onRuleChanged(rule);
                    }
                }
            }
        }
    }

    @Override
    public void domainDeleted(Domain domain) {
        // no action required
    }

    @Override
    public void environmentDeleted(Domain domain, Environment env) {
        // no action required
    }

    @Override
    public DomainInUseResponse isDomainInUse(Domain domain) {
        Set<ProxyRule> proxyRules = this.getRules(null, domain.getName(), null);
        // Domains without rules get the shared not-in-use response.
        if (proxyRules.size() == 0) {
            return DomainNotInUseResponse.INSTANCE;
        }

        Collection<Environment> inUseEnvs = new ArrayList<Environment>();
        // The list gets one entry per rule, so two rules in the same environment add that
        // environment twice.
        for (ProxyRule proxyRule : proxyRules) {
            String env = proxyRule.getEnvironment();
            if (env != null) {
                Environment environment = this.domainService.getEnvironment(domain, env);
                inUseEnvs.add(environment);
            }
        }

        return new ProxyRuleUsingDomainReponse(inUseEnvs);
    }

    private Map<String, String> createLoggingContext(ProxyRule rule) {
        // These are the keys attached to every log entry about a rule.
        Map<String, String> context = new HashMap<String, String>();
        context.put("Domain", rule.getDomain());
        context.put("Environment", rule.getEnvironment());
        context.put("Activity Id", rule.getId());
        return context;
    }

    @Override
    public long getProxyObservationRuleTimeout() {
        // Returns the parsed or default timeout from construction.
        return ProxyRuleServiceImpl.proxyObservationRuleTimeout;
    }
}
