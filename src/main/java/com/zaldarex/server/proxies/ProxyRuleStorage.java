/*
 * Contract for persisting proxy rules: load them all, and save or delete them in batches.
 */
package com.zaldarex.server.proxies;

public interface ProxyRuleStorage {

    Iterable<ProxyRule> loadRules();

    boolean saveRules(ProxyRule... rules);

    boolean deleteRules(ProxyRule... rules);

}
