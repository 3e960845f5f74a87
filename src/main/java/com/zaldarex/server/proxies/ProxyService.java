/*
 * Defines the contract for registering proxies, looking them up, and reporting what they observe.
 * Listeners are told when proxies are registered or removed. waitForAllProxiesToPoll reports, for
 * each rule group, how many of its proxies have polled.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.tuple.Triple;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.vie.comms.proxy.Proxy.ProxyType;
import com.zaldarex.vie.comms.proxy.Proxy.Registration;

import java.util.Collection;
import java.util.Set;

public interface ProxyService {

	Registration register(Registration registration);

	ConfiguredProxy getProxy(String proxyId);

	Collection<ConfiguredProxy> getProxies();

	/**
	 * Filters by proxy type, domain and environment. restrictToActive narrows the result to active
	 * proxies.
	 */
	Collection<ConfiguredProxy> getProxies(ProxyType proxyType, String domainName, String environmentName,
	                                       boolean restrictToActive);

	Set<String> getIds();

	int getInitialObservationLevel(ProxyId proxyId);

	Collection<EnvironmentId> getObservationEnvironments(ProxyId proxyId);

	void addListener(ProxyServiceListener listener);

	void removeListener(ProxyServiceListener listener);

	/**
	 * Each RuleGroupId in the set gets its own polled and available counts in the response.
	 */
	WaitForProxiesToPollResponse waitForAllProxiesToPoll(Set<RuleGroupId> ruleGroupIds);

	/**
	 * Identifies a group of rules by proxy type, domain name and environment name. The getters
	 * give meaningful names to the Triple's three positions.
	 */
	static class RuleGroupId extends Triple<ProxyType, String, String> {
		public RuleGroupId(ProxyType type, String domain, String environment) {
			super(type, domain, environment);
		}

		public ProxyType getProxyType() {
			return getFirst();
		}

		public String getDomainName() {
			return getSecond();
		}

		public String getEnvironmentName() {
			return getThird();
		}
	};
}
