/*
 * Persists proxy rules by passing each load, save and delete straight to a ProxyRuleManager and
 * returning whatever result the manager gives.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.server.proxies.orm.ProxyRuleManager;

public class HibernateProxyRuleStorage implements ProxyRuleStorage {
    private final ProxyRuleManager manager;

    public HibernateProxyRuleStorage(ProxyRuleManager manager) {
        this.manager = manager;
    }

    @Override
    public Iterable<ProxyRule> loadRules() {
        return manager.findAll();
    }

    @Override
    public boolean saveRules(ProxyRule... rules) {
        return manager.saveOrUpdate(rules);
    }

    @Override
    public boolean deleteRules(ProxyRule... rules) {
        return manager.delete(rules);
    }
}
