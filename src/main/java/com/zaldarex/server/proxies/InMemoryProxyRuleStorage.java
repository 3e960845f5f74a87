/*
 * Rule storage that keeps nothing: loading yields an empty list, while saves and deletes are
 * ignored but report success.
 */
package com.zaldarex.server.proxies;

import java.util.Collections;

public class InMemoryProxyRuleStorage implements ProxyRuleStorage {

    @Override
    public Iterable<ProxyRule> loadRules() {
        return Collections.emptyList();
    }

    @Override
    public boolean saveRules(ProxyRule... rules) {
        // do nothing
        return true;
    }

    @Override
    public boolean deleteRules(ProxyRule... rules) {
        // do nothing
        return true;
    }

}
