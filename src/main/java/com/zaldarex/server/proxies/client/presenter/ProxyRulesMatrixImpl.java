/*
 * Holds the columns and rows of one proxy's rules table for the view. setFieldNames builds the
 * column list in a fixed order and records which optional columns exist. addRule then creates each
 * row and appends extra activity columns when a rule has more activity values than the existing
 * columns cover. Columns are ProxyRuleField objects that receive this matrix. Rows are kept both
 * in a map keyed by the rule itself and in an insertion-ordered list that getRules returns.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.IProxiesView.Proxy;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyRule;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyRuleField;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyRulesMatrix;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireProxyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ProxyRulesMatrixImpl implements ProxyRulesMatrix {
	private final GHMessages ghMessages;
	private final List<ProxyRuleField> fields;
	/**
	 * Each rule is its own key, so a ProxyRule seen by the view maps back to its ProxyRuleImpl.
	 */
	final Map<ProxyRule, ProxyRuleImpl> rules;
	private final List<ProxyRule> rulesOrder;
	private final Proxy proxy;

	private boolean showDomanField;
	private boolean showEnvironmentField;
	private boolean showTypeField;
	private boolean showOriginUserField;
	private boolean showOriginHostField;

	public ProxyRulesMatrixImpl(final Proxy proxy, final GHMessages ghMessages) {
		this.proxy = proxy;
		this.ghMessages = ghMessages;
		fields = new ArrayList<ProxyRuleField>();
		rules = new HashMap<ProxyRule, ProxyRuleImpl>();
		rulesOrder = new ArrayList<ProxyRule>();
	}

	@Override
	public Proxy getProxy() {
		return proxy;
	}

	/**
	 * Appends the domain, environment, type, origin user and origin host columns when their names
	 * are non-null, then the condition column always, then one activity column per name with
	 * indexes from 0. Each call appends again and the flags are only ever set, so a second call
	 * duplicates the columns.
	 */
	public void setFieldNames(final String domainFieldName, final String environmentFieldName,
			final String typeFieldName, final String originUserFieldName, final String originHostFieldName,
			final String conditionFieldName, final List<String> activityFieldNames) {
		if (domainFieldName != null) {
			showDomanField = true;
			fields.add(new DomainProxyRuleField(this, domainFieldName));
		}
		if (environmentFieldName != null) {
			showEnvironmentField = true;
			fields.add(new EnvironmentProxyRuleField(this, environmentFieldName));
		}
		if (typeFieldName != null) {
			showTypeField = true;
			fields.add(new TypeProxyRuleField(this, typeFieldName));
		}
		if (originUserFieldName != null) {
			showOriginUserField = true;
			fields.add(new OriginUserProxyRuleField(this, originUserFieldName));
		}
		if (originHostFieldName != null) {
			showOriginHostField = true;
			fields.add(new OriginHostProxyRuleField(this, originHostFieldName));
		}
		fields.add(new ConditionProxyRuleField(this, conditionFieldName));
		if (activityFieldNames != null) {
			int count = 0;
			for (final String name : activityFieldNames) {
				final int index = count++;
				fields.add(new ActivityProxyRuleField(this, name, index));
			}
		}
	}

	@Override
	public List<ProxyRuleField> getFields() {
		return fields;
	}

	public ProxyRule addRule(final String domain, final String environment, final WireProxyType type,
			final String originUser, final String originHost, final String condition,
			final List<String> activityFieldValues) {
		final ProxyRuleImpl rule = new ProxyRuleImpl(proxy, domain, environment, type, originUser, originHost,
				condition, activityFieldValues);
		// Example: four optional columns plus condition give five non-activity columns. With two
		// activity names there are seven columns, so a rule with three values makes eight, and one
		// column is added with activity index 2. A rule with fewer values adds nothing.
		// activityFieldValues must not be null, because its size is read.
		final int ruleParamsCount = countRuleFieldValues(activityFieldValues);
		rules.put(rule, rule);
		final int nonActivityFieldCount = ruleParamsCount - activityFieldValues.size();
		for (int i = fields.size(); i < ruleParamsCount; i++) {
			String name;
			if (i < nonActivityFieldCount)
				name = "";
			else
				name = ghMessages.proxyRulesMatrixImpl_activity();
			fields.add(new ActivityProxyRuleField(this, name, i - nonActivityFieldCount));
		}
		rulesOrder.add(rule);
		return rule;
	}

	private int countRuleFieldValues(final List<String> activityFieldValues) {
		int ruleParamsCount = 0;
		if (showDomanField)
			ruleParamsCount++;
		if (showEnvironmentField)
			ruleParamsCount++;
		if (showTypeField)
			ruleParamsCount++;
		if (showOriginUserField)
			ruleParamsCount++;
		if (showOriginHostField)
			ruleParamsCount++;
		ruleParamsCount++; // condition
		ruleParamsCount += activityFieldValues.size();
		return ruleParamsCount;
	}

	@Override
	public List<ProxyRule> getRules() {
		return rulesOrder;
	}
}
