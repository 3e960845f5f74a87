package com.zaldarex.server.proxies;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRule;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRuleId;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

import java.util.Collection;

/**
 * Plain rules are keyed by String id and observation rules by ProxyObservationRuleId. The overload
 * used follows the argument's declared type.
 */
public interface ProxyRuleService {

    /**
     * Declared to throw any Exception, so callers must handle checked failures of every kind.
     */
    public void init() throws Exception;

    /**
     * Called by Proxies to indicate they are still using the Observation Rule
     *
     * @param proxyObservationRuleId the {@link ProxyObservationRuleId} associated with the proxy poll
     * @param timeToAdd the time to wait before the rule is removed if no more requests come.
     */
    void pollObservationRule(ProxyObservationRuleId proxyObservationRuleId, long timeToAdd);

    /**
     * addRule
     *
     * @param rule to add a rule to the manager
     * @return the rule that has successfully been uploaded
     */
    ProxyRule addRule(ProxyRule rule);

    /**
     * Add an observation rule.
     *
     * @param observationRule the observation rule to add
     * @return the id assigned to the added observation rule
     */
    ProxyObservationRuleId addRule(ProxyObservationRule observationRule);

    /**
     * remove a rule from the manger
     *
     * @param ruleId to remove
     * @param allowRemoveIfEnvironmentLockedByOtherUser if set to {@code false} we will check that the environment of the
     *            rule being removed is not locked by another user, and throw if it is.
     * @return the rule that was looked up for removal, or null if no rule has that id
     */
    public ProxyRule removeRule(String ruleId, boolean allowRemoveIfEnvironmentLockedByOtherUser);


    /**
     * remove an observation rule from the manger.
     * @param ruleId uuid of the observation rule to remove
     * @return true if the rule existed and has been removed
     */
    boolean removeRule(ProxyObservationRuleId ruleId);

    /**
     * get all rule
     * @param type the type of the rule to get, or null if all rule should be returned
     * @param domain the domain of the rule to get, or null if all rule should be returned
     * @param environment the environment of the rule to get, or null if all rule should be returned
     * @return a collections of rules
     */
    Iterable<ProxyRule> getRules(ProxyRule.Type type, String domain, String environment);

    /**
     * obtain a rule using it's ID
     *
     * @param ruleId id of the rule
     * @return a rule
     */
    public ProxyRule getRule(String ruleId);

    /**
     * Get all proxy observation rules
     *
     * @return all proxy observation Rules
     */
    Collection<ProxyObservationRule> getProxyObservationRules();

    /**
     * Get the proxy observation rules that are applicable for a given environment and proxy
     * @param proxyId the proxy asking for rules
     * @param environments the environments the proxy serves
     * @param observationRuleInterceptType the intercept type rules without a proxy id must have
     * @return the matching observation rules
     */
    Collection<ProxyObservationRule> getProxyObservationRules(ProxyId proxyId, Collection<EnvironmentId> environments, String observationRuleInterceptType);


    /**
     * Get a single ProxyObservationRule using it's ID
     *
     * @param ruleId to obtain
     * @return the rule if it exists
     */
    ProxyObservationRule getRule(ProxyObservationRuleId ruleId);

    /**
     * register a listener
     *
     * @param listener the listener
     */
    public void addListener(ProxyRuleListener listener);

    /**
     * De-register listener
     *
     * @param listener the listener
     */
    public void removeListener(ProxyRuleListener listener);

    /**
     * Add the number of invocations which were intercepted by the proxy rule's activity
     *
     * @param ruleId id of the rule
     * @param toBeAddedToInvocationCount number of invocations to add
     */
    public void addInvocationCount(String ruleId, int toBeAddedToInvocationCount);

    /**
     * Timeout applied to observation rules. The unit is not fixed by this interface.
     */
    long getProxyObservationRuleTimeout();
}
