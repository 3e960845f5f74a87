/*
 * Persistence contract for proxy rules, adding batch save-or-update and delete over varargs.
 */
package com.zaldarex.server.proxies.orm;

import com.zaldarex.server.container.server.orm.EntityManager;
import com.zaldarex.server.proxies.ProxyRule;

public interface ProxyRuleManager extends EntityManager<ProxyRule> {

	boolean saveOrUpdate(ProxyRule ... rules);

	boolean delete(ProxyRule ... rules);
}
