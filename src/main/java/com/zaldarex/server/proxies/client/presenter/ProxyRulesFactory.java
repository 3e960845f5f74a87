/*
 * Turns a GetProxyRulesResult into a ProxyRulesSet. It picks localized column headings, sets them
 * on the set's ProxyRulesMatrixImpl, then adds one matrix row per wire rule. Each client rule it
 * creates is recorded against its wire rule, so a later action on a row can find the wire object.
 * The set keeps the rows in the order the result listed them. Columns must be set before rows are
 * added, because addRule sizes its columns from what setFieldNames enabled.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.IProxiesView.Proxy;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyRule;
import com.zaldarex.server.proxies.shared.action.GetProxyRulesResult;
import com.zaldarex.server.proxies.shared.datamodel.WireProxyRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyRulesFactory {

	private final GHMessages ghMessages;

	public ProxyRulesFactory(final GHMessages ghMessages) {
		this.ghMessages = ghMessages;
	}

	public ProxyRulesSet createProxyRules(final Proxy clientProxy, final GetProxyRulesResult result) {

		// The name is compared with equals, so a null condition name from the result throws
		// NullPointerException. Only the exact string "Condition" is replaced by the localized
		// heading.
		String conditionFieldName = result.getConditionFieldName();
		if (conditionFieldName.equals("Condition"))
			conditionFieldName = ghMessages.proxyRulesFactory_condition();
		final List<String> activityFieldNames = result.getActivityFieldNames();
		final List<WireProxyRule> wireProxyRules = result.getRules();

		final ProxyRulesSet clientRulesSet = new ProxyRulesSet(clientProxy);
		final ProxyRulesMatrixImpl clientRulesMatrix = clientRulesSet.getRulesMatrix();
		// With domains and environments, the environment, type, origin user and origin host
		// columns are added. The domain name passed is null, so neither branch adds a domain
		// column. Otherwise only the type, condition and activity columns remain.
		if (result.hasDomainsAndEnvironments()) {
			String domainsColumn = null;
			clientRulesMatrix.setFieldNames(domainsColumn, ghMessages.proxyRulesFactory_environment(),
					ghMessages.proxyRulesFactory_type(), ghMessages.proxyRulesFactory_createBy(),
					ghMessages.proxyRulesFactory_createFrom(), conditionFieldName, activityFieldNames);
		} else {
			clientRulesMatrix.setFieldNames(null, null, ghMessages.proxyRulesFactory_type(), null, null,
					conditionFieldName, activityFieldNames);
		}

		// A null rule list gives a set that has its columns but no rows.
		if (wireProxyRules != null) {
			for (final WireProxyRule wireProxyRule : wireProxyRules) {
				final ProxyRule clientRule = clientRulesMatrix.addRule(wireProxyRule.getDomain(),
						wireProxyRule.getEnvironment(), wireProxyRule.getType(), wireProxyRule.getOriginUser(),
						wireProxyRule.getOriginHost(), wireProxyRule.getCondition(), wireProxyRule.getActivity());
				clientRulesSet.addMapping(wireProxyRule, clientRule);
			}
		}
		return clientRulesSet;
	}

	public class ProxyRulesSet {
		private final Map<ProxyRule, WireProxyRule> map;
		private final List<ProxyRule> list;
		private final ProxyRulesMatrixImpl rulesMatrix;

		public ProxyRulesSet(final Proxy proxy) {
			map = new HashMap<ProxyRule, WireProxyRule>();
			list = new ArrayList<ProxyRule>();
			rulesMatrix = new ProxyRulesMatrixImpl(proxy, ghMessages);
		}

		public void addMapping(final WireProxyRule wireRule, final ProxyRule clientRule) {
			map.put(clientRule, wireRule);
			list.add(clientRule);
		}

		public List<ProxyRule> getRules() {
			return list;
		}

		public Map<ProxyRule, WireProxyRule> getReverseMapping() {
			return map;
		}

		public ProxyRulesMatrixImpl getRulesMatrix() {
			return rulesMatrix;
		}

	}

}
