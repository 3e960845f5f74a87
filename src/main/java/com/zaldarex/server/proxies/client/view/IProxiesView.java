/*
 * Declares the contract between the proxies screen and its presenter in a GWT client. The view
 * receives proxies, rule matrices, observation data and progress dialogs through its methods, and
 * reports user actions back through the nested Presenter. The nested Proxy, ProxyRule,
 * ProxyRulesMatrix and field interfaces are models the view renders. A matrix supplies rows plus
 * field objects, and each field produces one cell's text for a row. ProxyResourcesMatrix is the
 * one model with a setter for its columns.
 */
package com.zaldarex.server.proxies.client.view;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.user.client.ui.IsWidget;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.proxies.shared.datamodel.ObservationResourcePropertyName;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IProxiesView extends IsWidget {

	void setPresenter(Presenter presenter);

	void setViewContext(IViewContext context);

	void setProxies(SizedIterable<Proxy> proxies);

	void setAgentInstances(Proxy proxy, List<AgentInstanceModel> agentInstances);

	/**
	 * The matrix supplies both the column list and the ordered rows. A table is filled by asking
	 * each field for its value on each rule.
	 */
	void setProxyRules(Proxy proxy, ProxyRulesMatrix rulesMatrix);

	void openStatsDeck();

	void setProxyObservations(Proxy proxy, ProxyResourcesMatrix matrix, List<ProxyStat> stats, int observationLevel);

	void setDomainRules(ProxyRulesMatrix rulesMatrix);

	void setDomainRulesVisible(boolean visible);

	void clearSelectedProxy();

	void clearStatsData();

	void clearResourcesData();

	void updateObservationLevel(int observationLevel);

	void updateDisplayForStartStatsObserving();

	void updateDisplayForStartResourcesObserving();

	void showAgentTags(Map<String, Integer> tagsData);

	void showProgressDialog(String msg);

	void hideProgressDialog();

	/**
	 * The column index is the constant's ordinal, so TYPE is 0 and BUTTONS is 11. Reordering or
	 * inserting constants shifts every later column.
	 */
	public enum ProxiesViewField {
		TYPE, IDENTIFIER, HOST, PORT, DOMAINS, HAD_REGISTRATION_PROBLEMS, VERSION, TAGS, STATUS, ACTIVITY_LEVEL, LAST_POLL, BUTTONS;

		public int getColumnIndex() {
			return ordinal();
		}
	}

	public interface ProxyStat {

		Object id = null;

		String getName();

		List<String> getValues();

		boolean isEmptyOrNull();
	}

	/**
	 * Adds a size to iteration, so a count is available without walking the elements.
	 */
	public interface SizedIterable<T> extends Iterable<T> {
		int size();
	}

	public interface Presenter {

		void onViewProxyRules(Proxy proxy, boolean visible);

		void onSetProxyObservationLevel(Proxy proxy, int observationLevel);

		void onViewProxyObservationData(Proxy proxy, int observationLevel);

		void onClearRule(ProxyRule rule);

		void onSetLogLevel(Proxy proxy);

		void stopStub(StubInstance stub);

		void clearAgent(AgentInstanceModel agent);

		void setViewDomainRulesVisible(boolean visible);

		void onRequestRemoveEngine(Proxy proxy);

		void onRequestRemoveAllEngines();

		void showAgentTags();

		void cancelObservationRepeatingDispatcher();

		void onGetProxySubscriptionLevel(Proxy selectedProxy);

		Date getSetLevelTimestamp();

		Date getObsRcvdTimestamp();

	}

	public interface Proxy {

		String getType();

		SafeHtml getDomainText();

		String getId();

		String getIdentifierName();

		String getHost();

		String getPort();

		String getVersion();

		String getConfigurationLocation();

		List<String> getTags();

		String getLogLevel();

		void setLogLevel(String levelName);

		ProxyStatus getStatus();

		String getLastPoll();

		boolean hadRegistrationProblems();

		String getTypeDisplayName();

		String getUuid();

		String getCapabilitiesDescription();

		WireProxy.WireActivityLevel getActivityLevel();

		int getMaxSupportedObservationLevel();
	}

	public enum ProxyStatus {
		PENDING, OK, WARNING, DISCONNECTED, UNKNOWN
	}

	public interface ProxyRulesMatrix {
		Proxy getProxy();

		List<ProxyRule> getRules();

		List<ProxyRuleField> getFields();
	}

	/**
	 * The view sees only the rule's proxy; cell text reaches it solely through ProxyRuleField.
	 */
	public interface ProxyRule {
		Proxy getProxy();
	}

	/**
	 * One column of a rules table: getName is the heading, and getValue gives that column's text
	 * for a given rule.
	 */
	public interface ProxyRuleField {
		String getName();

		String getValue(ProxyRule rule);
	}

	public interface ProxyStatsMatrix {
		Proxy getProxy();

		List<ProxyStat> getStats();

		List<ProxyStatField> getFields();
	}

	public interface ProxyStatField {
		String getName();

		String getValue(ProxyStat stat);
	}

	public interface ProxyResourcesMatrix {
		Proxy getProxy();

		List<Map<String, String>> getResources();

		List<ObservationResourcePropertyName> getFields();

		void setFields(List<ObservationResourcePropertyName> fields);
	}

}
