package com.zaldarex.server.proxies;

import com.zaldarex.server.proxies.orm.ProxyRuleManager;

import java.util.List;

public class HibernateProxyRuleStorage implements ProxyRuleStorage {
    private final ProxyRuleManager manager;

    public HibernateProxyRuleStorage(ProxyRuleManager manager) {
        this.manager = manager;
    }

    @Override
    public Iterable<ProxyRule> loadRules() {
        List<ProxyRule> rules = manager.findAll();
        return rules;
    }

    @Override
    public boolean saveRules(ProxyRule... rules) {
        boolean result = manager.saveOrUpdate(rules);
        return result;
    }

    @Override
    public boolean deleteRules(ProxyRule... rules) {
        boolean result = manager.delete(rules);
        return result;
    }
}
