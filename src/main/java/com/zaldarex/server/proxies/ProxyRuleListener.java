package com.zaldarex.server.proxies;

import com.zaldarex.server.proxies.server.observation.ProxyObservationRule;

/**
 * The add and remove overloads differ only by parameter type, so a bare null argument is ambiguous
 * and needs a cast.
 */
public interface ProxyRuleListener {

    /**
     * Called when a new proxy rule has been created.
     *
     * @param rule Proxy rule that has been created and added to the system.
     */
    void onRuleAdded(ProxyRule rule);

    /**
     * Called when a new proxy observation rule has been created.
     *
     * @param observationRule Proxy observation rule which has been created and added to the system.
     */
    void onRuleAdded(ProxyObservationRule observationRule);

    /**
     * Called when a proxy rule has been removed from the system.
     *
     * @param rule Rule that was removed
     */
    void onRuleRemoved(ProxyRule rule);

    /**
     * Called when a proxy observation rule has been removed from the system.
     *
     * @param observationRule Observation rule that was removed
     */
    void onRuleRemoved(ProxyObservationRule observationRule);

    /**
     * Called when the state of a proxy rule has changed.
     *
     * @param rule Rule that was updated
     */
    void onRuleChanged(ProxyRule rule);

}
