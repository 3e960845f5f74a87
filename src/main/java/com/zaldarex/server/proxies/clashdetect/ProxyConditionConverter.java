/*
 * Turns a Proxy.Condition tree into a sorted list of OR alternatives. extractRules first builds a
 * ProxyCondition tree, dropping NOT nodes and repairing the gaps they leave; flattenRules then
 * splits OR nodes into their operands, while AND subtrees stay whole as single entries. topRule,
 * currentRule and flattened are walk state kept on the instance and never reset, so
 * getCanonicalForm is meant to run once per converter.
 */
package com.zaldarex.server.proxies.clashdetect;

import com.zaldarex.vie.comms.proxy.Proxy;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProxyConditionConverter {

	private final Proxy.Condition condition;

	/**
	 * Root of the built tree; it stays null when nothing survives, such as a condition that is a
	 * bare NOT.
	 */
	private ProxyCondition topRule = null;
	/**
	 * The container currently receiving children during the recursive walk.
	 */
	private ProxyCondition currentRule = null;

	private final List<ProxyCondition> flattened;

	public ProxyConditionConverter(Proxy.Condition condition) {
		this.condition = condition;
		flattened = new LinkedList<ProxyCondition>();
	}
	
	/**
	 * Example: (A OR (B AND C)) gives [A, (B AND C)]; (A OR NOT X) becomes (A OR A) and gives [A,
	 * A]; a top-level NOT gives an empty list, which clashes with nothing.
	 */
	public List<ProxyCondition> getCanonicalForm() {
		extractRules(condition);
		if (topRule != null) {
			flattenRules(topRule);
		}
		// Sorted by the conditions' natural order from their compareTo.
		Collections.sort(flattened);
		return flattened;
	}
	
	private void flattenRules(ProxyCondition rule) {
		if (rule.getType() == Proxy.Condition.Type.OR) {
			ContainerCondition orCondition = (ContainerCondition) rule;
			flattenRules(orCondition.left);
			flattenRules(orCondition.right);
		} else {
			flattened.add(rule);
		}
	}
	
	// and conditions are retained as a tree of conditions
	// or conditions are flattened into a list
	// if the top condition is an or, all its children are retained
	@SuppressWarnings("deprecation")
	private void extractRules(Proxy.Condition condition) {
		Proxy.Condition.Type type = condition.getType();
		ProxyCondition newRule = null;
		switch (type) {
		case AND:
			newRule = new ContainerCondition(type);
			if (topRule == null) {
				topRule = newRule;
			}
			// The new container is attached to the enclosing one before it becomes current, so its
			// own operands land inside it.
			addToContainer(newRule);
			ProxyCondition parentRule = currentRule;
			currentRule = newRule;
			extractRules(condition.getFirstCondition());
			extractRules(condition.getSecondCondition());
			// Must follow both recursive calls, since only then is it known which operands were
			// skipped.
			fillMissingChild(newRule, parentRule);
			// Restoring the parent lets a later sibling attach to the right container.
			currentRule = parentRule;
			break;
		case OR:
			// Handled exactly like AND; only the stored type differs, which flattenRules later
			// uses.
			newRule = new ContainerCondition(type);
			if (topRule == null) {
				topRule = newRule;
			}
			addToContainer(newRule);
			parentRule = currentRule;
			currentRule = newRule;
			extractRules(condition.getFirstCondition());
			extractRules(condition.getSecondCondition());
			fillMissingChild(newRule, parentRule);
			currentRule = parentRule;
			break;
		case NOT:
			// The whole NOT subtree is dropped and nothing is attached, leaving the parent's slot
			// null for fillMissingChild.
			break;
		default:
			String conditionString;
			// Header conditions are encoded as "name=value", for example header "X-Id" with value
			// "7" becomes "X-Id=7"; a blank header name uses the value alone.
			if (condition.getHeaderName() == null
					|| condition.getHeaderName().trim().length() == 0) {
				conditionString = condition.getStringCondition();
			} else {
				conditionString = String.format("%s=%s",
						condition.getHeaderName(), condition.getStringCondition());
			}
			newRule = new BasicCondition(type, conditionString);
			addToContainer(newRule);
		}
	}

	/**
	 * Fills left, then right; a container only has two slots. With no current container the leaf
	 * itself becomes both top and current.
	 */
	private void addToContainer(ProxyCondition newRule) {
		if (currentRule instanceof ContainerCondition) {
			ContainerCondition containerRule = (ContainerCondition) currentRule;
			if (containerRule.left == null) {
				containerRule.left = newRule;
			} else if (containerRule.right == null) {
				containerRule.right = newRule;
			}
		} else if (currentRule == null) {
			currentRule = newRule;
			topRule = newRule;
		}
	}

	// a skipped child is replaced by its sibling, so the pair reduces to that sibling;
	// a container whose children are all skipped is skipped too
	private void fillMissingChild(ProxyCondition rule, ProxyCondition parent) {
		// Because addToContainer fills left first, a null left means both operands were skipped.
		ContainerCondition containerRule = (ContainerCondition) rule;
		if (containerRule.left == null) {
			if (topRule == rule) {
				topRule = null;
			} else if (((ContainerCondition) parent).right == rule) {
				((ContainerCondition) parent).right = null;
			} else {
				((ContainerCondition) parent).left = null;
			}
		} else if (containerRule.right == null) {
			containerRule.right = containerRule.left;
		}
	}
}
