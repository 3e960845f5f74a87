/*
 * Tallies, for each rule group, how many proxies are expected to poll and how many have polled.
 * Callers add each group's proxies with addProxies, call hasPolled as each proxy polls, and then
 * read the counts through forRuleGroup. A proxy listed in several groups counts toward each of
 * them.
 */
package com.zaldarex.server.proxies;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.zaldarex.server.proxies.ProxyService.RuleGroupId;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WaitForProxiesToPollResponse {

	public static class ProxyGroupPollResponse {
		private final int proxiesPolled;

		private final int proxiesAvailable;

		public ProxyGroupPollResponse(int proxiesPolled, int proxiesAvailable) {
			this.proxiesPolled = proxiesPolled;
			this.proxiesAvailable = proxiesAvailable;
		}

		public int getProxiesPolled() {
			return proxiesPolled;
		}

		public int getProxiesAvailable() {
			return proxiesAvailable;
		}

		/**
		 * True when the counts are equal, which includes 0 of 0 for a group that was never added.
		 */
		public boolean allPolled() {
			return proxiesPolled == proxiesAvailable;
		}

		public boolean anyPolled() {
			return proxiesPolled > 0;
		}
	}

	/**
	 * Maps each proxy to every rule group it was added under, so one poll can update several
	 * groups.
	 */
	Multimap<ConfiguredProxy, RuleGroupId> proxiesToGroups = HashMultimap.create();

	Map<RuleGroupId, Integer> proxiesAvailable = new HashMap<>();

	Map<RuleGroupId, Integer> proxiesPolled = new HashMap<>();

	public void addProxies(RuleGroupId ruleGroupId, Collection<ConfiguredProxy> proxies) {
		for (ConfiguredProxy proxy : proxies) {
			proxiesToGroups.put(proxy, ruleGroupId);
		}
		// The available count grows by the collection's size on every call. For example, adding
		// three proxies to group G twice gives G an available count of 6.
		increment(proxiesAvailable, ruleGroupId, proxies.size());
	}

	/**
	 * Each call adds one to every group the proxy belongs to. A proxy that was never added has no
	 * groups, so the call changes nothing.
	 */
	public void hasPolled(ConfiguredProxy proxy) {
		Collection<RuleGroupId> ruleGroups = proxiesToGroups.get(proxy);
		for (RuleGroupId ruleGroupId : ruleGroups) {
			increment(proxiesPolled, ruleGroupId, 1);
		}
	}

	/**
	 * A group with no entry yet starts at add rather than at null.
	 */
	private void increment(Map<RuleGroupId, Integer> map, RuleGroupId ruleGroupId, int add) {
		Integer integer = map.get(ruleGroupId);
		if (integer == null) {
			map.put(ruleGroupId, add);
		} else {
			map.put(ruleGroupId, integer + add);
		}
	}

	/**
	 * Groups with no recorded counts read as zero, so the result is never null.
	 */
	public ProxyGroupPollResponse forRuleGroup(RuleGroupId ruleGroupId) {
		Integer pollTotal = proxiesPolled.get(ruleGroupId);
		Integer availableTotal = proxiesAvailable.get(ruleGroupId);
		return new ProxyGroupPollResponse(pollTotal == null ? 0 : pollTotal, availableTotal == null ? 0
				: availableTotal);
	}
}
