/*
 * Reply for a proxy's rules: the rule list, the activity field names, a condition field name and a
 * flag for whether domains and environments apply. Every field has a setter, so a result can be
 * built empty and filled in step by step.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.proxies.shared.datamodel.WireProxyRule;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetProxyRulesResult implements Result {
	/**
	 * Defaults to true on every construction path; only setHasDomainsAndEnvironments changes it.
	 */
	private boolean hasDomainsAndEnvironments=true;
	/**
	 * Defaults to the literal "Condition"; neither constructor sets it, so only the setter
	 * replaces it.
	 */
	private String conditionFieldName="Condition";
	private List<String> activityFieldNames;
	private List<WireProxyRule> rules;

	/**
	 * Public no-argument constructor leaves both lists null.
	 */
	public GetProxyRulesResult(){}
	public GetProxyRulesResult(List<String> activityFieldNames, List<WireProxyRule> wireProxyRules) {
		this.activityFieldNames = activityFieldNames;
		this.rules = wireProxyRules;
	}

	public String getConditionFieldName() {
		return conditionFieldName;
	}

	public void setConditionFieldName(String conditionFieldName) {
		this.conditionFieldName = conditionFieldName;
	}

	public List<String> getActivityFieldNames() {
		return activityFieldNames;
	}

	public void setActivityFieldNames(List<String> activityFieldNames) {
		this.activityFieldNames = activityFieldNames;
	}

	public List<WireProxyRule> getRules() {
		return rules;
	}

	public void setRules(List<WireProxyRule> rules) {
		this.rules = rules;
	}
	public boolean hasDomainsAndEnvironments() {
		return hasDomainsAndEnvironments;
	}
	public void setHasDomainsAndEnvironments(boolean hasDomainsAndEnvironments) {
		this.hasDomainsAndEnvironments = hasDomainsAndEnvironments;
	}
}
