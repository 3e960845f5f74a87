/*
 * Keeps a registry of canonical proxy-rule conditions, filled and emptied by rule-listener
 * callbacks, and tests candidate conditions against it. onRuleAdded converts a rule's condition
 * with ProxyConditionConverter and stores it under the rule id together with the originator's
 * resource id, and onRuleRemoved drops it. doesConditionClash converts the candidate the same way
 * and reports a clash as soon as any alternative of the candidate overlaps any alternative of a
 * stored rule from another source. The ConcurrentHashMap's weakly consistent iteration lets checks
 * run while rules are added or removed.
 */
package com.zaldarex.server.proxies.clashdetect;

import com.zaldarex.server.proxies.ProxyRule;
import com.zaldarex.server.proxies.ProxyRuleListener;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRule;
import com.zaldarex.vie.comms.proxy.Proxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Detects whether a clashing proxy rule has been added.
 */
public class BasicClashDetector implements ClashDetector, ProxyRuleListener {
	private final static Logger logger = Logger
			.getLogger(BasicClashDetector.class.getName());
	
	/**
	 * Keyed by ProxyRule id; adding a rule with an id already present replaces the earlier entry.
	 */
	private final Map<String, Rule> rules = new ConcurrentHashMap<String, Rule>();
	
	public boolean doesConditionClash(String sourceId, Proxy.Condition condition) {
		ProxyConditionConverter converter = new ProxyConditionConverter(condition);
		List<ProxyCondition> rule = converter.getCanonicalForm();
		logger.info("Checking condition: " + rule);
		for (Rule ruleValue : rules.values()) {
			String sourceResourceId = ruleValue.getSourceResourceId();
			// A stored rule with a null source is always checked, and a null sourceId skips
			// nothing, since equals(null) is false.
			if (sourceResourceId != null && sourceResourceId.equals(sourceId)) {
				continue;
			}
			List<ProxyCondition> storedRule = ruleValue.getCanonicalRule();
			logger.info("Does it clash with: " + storedRule);
			if (isClash(storedRule, rule)) {
				logger.info("Clashes");
				return true;
			}
		}
		logger.info("OK");
		return false;
	}
	
	/**
	 * Each list is a set of OR alternatives, so one overlapping pair is enough: candidate [A, B]
	 * against stored [C] tries (A,C) and then (B,C).
	 */
	private boolean isClash(List<ProxyCondition> storedRule, List<ProxyCondition> rule) {
		for (ProxyCondition r : rule) {
			for (ProxyCondition stored : storedRule) {
				if (isClash(r, stored)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs twice, first with the candidate as the basic side and then with the stored one.
	 * Example: stored URL_PREFIX "/api" against candidate URL "/api/users" is caught in the second
	 * block, because "/api/users" starts with "/api".
	 */
	private boolean isClash(ProxyCondition rule, ProxyCondition stored) {
		if (rule.equals(stored)) {
			return true;
		}
		if (rule instanceof BasicCondition) {
			BasicCondition basicRule = (BasicCondition) rule;
			if (urlPrefixCompare(stored, basicRule)) {
				return true;
			}
			if (hostCompare(stored, basicRule)) {
				return true;
			}
			if (urlCompare(stored, basicRule)) {
				return true;
			}
		}
		if (stored instanceof BasicCondition) {
			BasicCondition basicRule = (BasicCondition) stored;
			if (urlPrefixCompare(rule, basicRule)) {
				return true;
			}
			if (hostCompare(rule, basicRule)) {
				return true;
			}
			if (urlCompare(rule, basicRule)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Substring containment, so URL "/a" clashes with anything whose string contains "/a", such as
	 * "/ab/c". For an AND container, only the left child is tested if it is a URL; the right child
	 * is tested only otherwise, and a container with neither never clashes here.
	 */
	private boolean urlCompare(ProxyCondition rule, BasicCondition basicRule) {
		if (basicRule.type == Proxy.Condition.Type.URL) {
			String url = basicRule.getConditionString();
			if (rule instanceof ContainerCondition) {
				ContainerCondition containerRule = (ContainerCondition) rule;
				if (containerRule.left.getType() == Proxy.Condition.Type.URL) {
					return containerRule.left.asString().contains(url);
				} else if (containerRule.right.getType() == Proxy.Condition.Type.URL) {
					return containerRule.right.asString().contains(url);
				}
			} else if (rule.asString().contains(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as urlCompare but for HOST conditions, using substring containment of the host
	 * string.
	 */
	private boolean hostCompare(ProxyCondition rule, BasicCondition basicRule) {
		if (basicRule.type == Proxy.Condition.Type.HOST) {
			String host = basicRule.getConditionString();
			if (rule instanceof ContainerCondition) {
				ContainerCondition containerRule = (ContainerCondition) rule;
				if (containerRule.left.getType() == Proxy.Condition.Type.HOST) {
					return containerRule.left.asString().contains(host);
				} else if (containerRule.right.getType() == Proxy.Condition.Type.HOST) {
					return containerRule.right.asString().contains(host);
				}
			} else if (rule.asString().contains(host)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the other side's raw condition string rather than asString(), and accepts both URL
	 * and URL_PREFIX children, so a longer prefix clashes with a shorter one it extends.
	 */
	private boolean urlPrefixCompare(ProxyCondition rule,
			BasicCondition basicRule) {
		if (basicRule.type == Proxy.Condition.Type.URL_PREFIX) {
			String prefix = basicRule.getConditionString();
			if (rule instanceof ContainerCondition) {
				ContainerCondition containerRule = (ContainerCondition) rule;
				if (containerRule.left.getType() == Proxy.Condition.Type.URL || containerRule.left.getType() == Proxy.Condition.Type.URL_PREFIX) {
					BasicCondition contained = (BasicCondition) containerRule.left;
					return contained.condition.startsWith(prefix);
				} else if (containerRule.right.getType() == Proxy.Condition.Type.URL || containerRule.right.getType() == Proxy.Condition.Type.URL_PREFIX) {
					BasicCondition contained = (BasicCondition) containerRule.right;
					return contained.condition.startsWith(prefix);
				}
			} else {
				BasicCondition otherRule = (BasicCondition) rule;
				if (otherRule.condition.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only rules whose activity has no recording and that have an originator are registered; any
	 * other rule is never compared against.
	 */
	public void onRuleAdded(ProxyRule rule) {
		if (!rule.getActivity().hasRecording()) {
			Proxy.Condition condition = rule.getCondition();
			Proxy.Originator originator = rule.getOriginator();
			if (originator != null) {
				String sourceResourceId = originator.getResourceId();
				ProxyConditionConverter converter = new ProxyConditionConverter(condition);
				List<ProxyCondition> canonicalRule = converter.getCanonicalForm();
				Rule r = new Rule(sourceResourceId, canonicalRule);
				rules.put(rule.getId(), r);
			}
		}
	}

	/**
	 * Removing an id that was never registered has no effect.
	 */
	public void onRuleRemoved(ProxyRule rule) {
		rules.remove(rule.getId());
	}

	/**
	 * Changes are not tracked, so the stored canonical form keeps the condition from when the rule
	 * was added.
	 */
	public void onRuleChanged(ProxyRule rule) {
	}

	/**
	 * Observation rules are neither stored nor checked.
	 */
	public void onRuleAdded(ProxyObservationRule observationRule) {
	}

	public void onRuleRemoved(ProxyObservationRule rule) {
	}

}
