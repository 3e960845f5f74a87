/*
 * Lists proxy rules for display in two modes. With no proxy in the action, it reads every stored
 * rule from the rule service and converts each into a wire rule carrying id, domain, environment
 * and originator. With a proxy, it reads the stubs and recorders from that proxy's live
 * configuration and emits one wire rule per activity, with column headings chosen by the proxy's
 * wire type. Both paths share the same condition and activity formatting, which turns each
 * activity into an ordered list of display strings, one entry per column.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.proxies.server.nls.NLSResources;
import com.zaldarex.server.container.server.util.TCPEndpoint;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.proxies.ConfiguredProxy;
import com.zaldarex.server.proxies.ProxyRule;
import com.zaldarex.server.proxies.ProxyRuleService;
import com.zaldarex.server.proxies.ProxyRuleUtils;
import com.zaldarex.server.proxies.ProxyService;
import com.zaldarex.server.proxies.shared.action.GetProxyRulesAction;
import com.zaldarex.server.proxies.shared.action.GetProxyRulesResult;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireProxyType;
import com.zaldarex.server.proxies.shared.datamodel.WireProxyRule;
import com.zaldarex.vie.comms.proxy.Proxy;
import com.zaldarex.vie.comms.proxy.Proxy.Address;
import com.zaldarex.vie.comms.proxy.Proxy.Condition;
import com.zaldarex.vie.comms.proxy.Proxy.HTTPRoutingActivity.HTTPRoute;
import com.zaldarex.vie.comms.proxy.Proxy.JDBCActivity;
import com.zaldarex.vie.comms.proxy.Proxy.Originator;
import com.zaldarex.vie.comms.proxy.Proxy.ProxyType;
import com.zaldarex.vie.comms.proxy.Proxy.RecordingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetProxyRulesHandler extends BaseHandler<GetProxyRulesAction, GetProxyRulesResult> {

	private final ProxyService proxyService;
	private final Logger log = Logger.getLogger(GetProxyRulesHandler.class.getName());
	private final ProxyRuleService proxyRuleService;

	public GetProxyRulesHandler(ProxyService proxyService, ProxyRuleService proxyRuleService) {
		this.proxyService = proxyService;
		this.proxyRuleService = proxyRuleService;
	}

	@Override
	public GetProxyRulesResult execute(GetProxyRulesAction action, ExecutionContext context) throws DispatchException {
		// No proxy means every stored rule is wanted. Null is passed for all three filter
		// arguments of getRules, and the result gets an empty string list plus one wire rule per
		// stored rule, in the service's iteration order.
		if (action.getProxy() == null) {
			Iterable<ProxyRule> rules = proxyRuleService.getRules(null, null, null);
			List<WireProxyRule> wireProxyRules = new ArrayList<>();
			for (ProxyRule rule : rules) {
				WireProxyRule wireProxyRule = convertRule(rule);
				wireProxyRules.add(wireProxyRule);
			}
			return new GetProxyRulesResult(Collections.<String> emptyList(), wireProxyRules);
		}

		// Otherwise we are requested to return the rules for a specific proxy
		String proxyId = action.getProxy().getId();

		// The flag is false because the per-proxy path builds wire rules with null domain and
		// environment.
		GetProxyRulesResult result = new GetProxyRulesResult();
		result.setHasDomainsAndEnvironments(false);

		List<WireProxyRule> wireProxyRules;
		WireProxyType proxyType = action.getProxy().getType();
		// Switching on an enum throws NullPointerException if the type is null. Each case picks
		// localised headings and the ProxyType later used to format conditions and activities.
		switch (proxyType) {
			case HTTP:
				result.setActivityFieldNames(
						Arrays.asList(
								NLSResources.getInstance().get("getProxyRulesHandler_strategy"), //$NON-NLS-1$
								NLSResources.getInstance().get("getProxyRulesHandler_destination") //$NON-NLS-1$
						));
				wireProxyRules = retrieveRules(proxyId, ProxyType.HTTP);
				break;
			case TCP:
				result.setActivityFieldNames(
						Arrays.asList(
								NLSResources.getInstance().get("getProxyRulesHandler_mode"), //$NON-NLS-1$
								NLSResources.getInstance().get("getProxyRulesHandler_routingTo") //$NON-NLS-1$
						));
				wireProxyRules = retrieveRules(proxyId, ProxyType.TCP);
				break;
			case CTG:
				result.setActivityFieldNames(
						Arrays.asList(
								NLSResources.getInstance().get("getProxyRulesHandler_mode"), //$NON-NLS-1$
								NLSResources.getInstance().get("getProxyRulesHandler_url") //$NON-NLS-1$
						));
				wireProxyRules = retrieveRules(proxyId, ProxyType.CTG);
				break;
			// DB2_Z shares the JDBC path and is formatted as ProxyType.JDBC. Its three headings
			// line up with the three strings a JDBC activity produces: mode, simulation URL and
			// simulation username.
			case JDBC:
			case DB2_Z:
				result.setConditionFieldName(
						NLSResources.getInstance().get("getProxyRulesHandler_realDatabaseURL")); //$NON-NLS-1$
				result.setActivityFieldNames(
						Arrays.asList(
								NLSResources.getInstance().get("getProxyRulesHandler_mode"), //$NON-NLS-1$
								NLSResources.getInstance().get("getProxyRulesHandler_virtualDatabaseURL"), //$NON-NLS-1$
								NLSResources.getInstance().get("getProxyRulesHandler_virtualDatabaseUsername") //$NON-NLS-1$
						));
				wireProxyRules = retrieveRules(proxyId, ProxyType.JDBC);
				break;
			case JAVA_AGENT:
				result.setActivityFieldNames(
						Arrays.asList(
								NLSResources.getInstance().get("getProxyRulesHandler_mode"), //$NON-NLS-1$
								NLSResources.getInstance().get("getProxyRulesHandler_destination") //$NON-NLS-1$
						));
				wireProxyRules = retrieveRules(proxyId, ProxyType.JAVA_AGENT);
				break;
			// SIB sets no headings; its routing and recording activities format to a single label
			// string.
			case SIB:
				wireProxyRules = retrieveRules(proxyId, ProxyType.SIB);
				break;
			// Any other wire type, such as ENGINE, is logged and rejected, so no rules are
			// returned for it.
			default:
				log.warning("Unexpected proxy type: " + proxyType + ". Cannot retrieve rules.");
				throw new ServerSideException(NLSResources.getInstance()
						.get("getProxyRulesHandler_canNotRetrieveRulesForProxyType", proxyType)); //$NON-NLS-1$
		}
		result.setRules(wireProxyRules);
		return result;
	}

	/**
	 * An unknown proxy id yields an empty list rather than an error. Stubs are copied before
	 * recorders, so stub rows come first in the result.
	 */
	private List<WireProxyRule> retrieveRules(String proxyId, ProxyType type) {
		List<WireProxyRule> wireProxyRules = new ArrayList<>();
		ConfiguredProxy proxy = proxyService.getProxy(proxyId);
		if (proxy != null) {
			List<Proxy.Rule> rulesList = new ArrayList<>();
			Proxy.Configuration.Builder configuration = proxy.getConfiguration();
			// Both lists are copied while holding the configuration builder's monitor, so other
			// code that synchronizes on the same builder cannot change them mid-read. Conversion
			// runs on the copy, after the lock is released.
			synchronized (configuration) {
				List<Proxy.Rule> stubs = proxy.getConfiguration().getStubsList();
				if (stubs != null) {
					rulesList.addAll(stubs);
				}

				List<Proxy.Rule> recorders = proxy.getConfiguration().getRecordersList();
				if (recorders != null) {
					rulesList.addAll(recorders);
				}
			}
			for (Proxy.Rule serverRule : rulesList) {
				convertRule(serverRule, wireProxyRules, type);
			}
		}
		return wireProxyRules;
	}

	/**
	 * Produces one wire rule per activity, and all of them share the same condition string and
	 * rule type; a rule with no activities adds nothing. The rule type comes from the rule itself,
	 * while formatting uses the type passed in, and id, domain, environment and origin fields stay
	 * null.
	 */
	private void convertRule(Proxy.Rule serverRule, List<WireProxyRule> wireProxyRules, ProxyType type) {
		Proxy.Condition condition = serverRule.getCondition();
		List<Proxy.Activity> activities = serverRule.getActivitiesList();
		WireProxyType ruleType = GetProxiesHandler.convertType(serverRule.getType());

		String conditionString = ProxyRuleUtils.conditionToString(type, condition);

		for (Proxy.Activity activity : activities) {
			List<String> activityStrings = activityToStrings(activity, type, condition);

			WireProxyRule wireProxyRule = new WireProxyRule(null, conditionString, activityStrings, null, null, ruleType,
					null, null);
			wireProxyRules.add(wireProxyRule);
		}
	}

	/**
	 * Formats with the rule's own proxy type. When there is no originator, user and host become
	 * empty strings rather than null.
	 */
	private WireProxyRule convertRule(ProxyRule rule) {
		String id = rule.getId();
		String condition = ProxyRuleUtils.conditionToString(rule.getProxyType(), rule.getCondition());
		List<String> activity = activityToStrings(rule.getActivity(), rule.getProxyType(), rule.getCondition());
		String domain = rule.getDomain();
		String environment = rule.getEnvironment();
		WireProxyType ruleType = GetProxiesHandler.convertType(rule.getProxyType());
		Originator originator = rule.getOriginator();
		String originUser = "";
		String originHost = "";
		if (originator != null) {
			originUser = originator.getUser();
			originHost = originator.getHost();
		}
		return new WireProxyRule(id, condition, activity, domain, environment, ruleType, originUser, originHost);
	}

	/**
	 * The activity type decides the shape of the list. JDBC gives mode, URL and username; HTTP
	 * gives strategy and destinations; routing and recording depend on the proxy type; anything
	 * else falls back to a single toString entry.
	 */
	private List<String> activityToStrings(Proxy.Activity activity, Proxy.ProxyType type, Proxy.Condition condition) {
		switch (activity.getType()) {
			case JDBC:
				JDBCActivity jdbc = activity.getJdbcActivity();
				String mode = jdbcModeToString(jdbc.getMode());
				String simulationURL = jdbc.getSimulationURL();
				String simulationUsername = jdbc.getSimulationUsername();
				return Arrays.asList(mode, simulationURL, simulationUsername);
			case HTTP:
				Proxy.HTTPRoutingActivity http = activity.getHttpActivity();
				String destinations = httpDestinationsToString(http.getDestinationsList());
				String strategy = strategyToString(http.getStrategy());
				return Arrays.asList(strategy, destinations);
			case ROUTING:
				// For SIB, only the routing label is shown and the activity's destinations are not
				// read.
				if (type == Proxy.ProxyType.SIB) {
					return Arrays.asList(NLSResources.getInstance().get("getProxyRulesHandler_routing")); //$NON-NLS-1$
				}

				Proxy.RoutingActivity routing = activity.getRoutingActivity();
				String destination = addressListToString(routing.getDestinationsList());
				// TCP shows a fixed routing label beside the joined destinations. Other types use
				// the host:port matched by the condition, or the route label when the condition
				// holds no such pair.
				if (type == Proxy.ProxyType.TCP) {
					return Arrays.asList(NLSResources.getInstance().get("getProxyRulesHandler_routing"), //$NON-NLS-1$
							destination);
				} else {
					String local = addressFromCondition(condition);
					if (local == null) {
						local = NLSResources.getInstance().get("getProxyRulesHandler_route"); //$NON-NLS-1$
					}
					return Arrays.asList(local, destination);
				}
			case RECORDING:
				RecordingActivity rec = activity.getRecording();
				// SIB gives one entry and the four socket-style types give label plus URL. Every
				// other type, such as JDBC, gets an extra empty string so the row fills the three
				// JDBC columns.
				if (type == Proxy.ProxyType.SIB) {
					return Arrays.asList(NLSResources.getInstance().get("getProxyRulesHandler_recording")); //$NON-NLS-1$
				} else if (type == Proxy.ProxyType.HTTP ||
						type == Proxy.ProxyType.TCP ||
						type == Proxy.ProxyType.CTG ||
						type == Proxy.ProxyType.JAVA_AGENT) {
					return Arrays.asList(NLSResources.getInstance().get("getProxyRulesHandler_recording"), //$NON-NLS-1$
							rec.getUrl());
				} else {
					// data source
					return Arrays.asList(NLSResources.getInstance().get("getProxyRulesHandler_recording"), //$NON-NLS-1$
							rec.getUrl(),
							"");
				}

			default:
				log.warning("Using default case (calling toString()) for converting proxy rule activity <" + activity + "> for serialisation");
				return Arrays.asList(activity.toString());
		}
	}

	/**
	 * Recognises only an AND whose two direct children are HOST and PORT, in either order. For
	 * example, AND(PORT 5000, HOST "db1") gives "db1:5000". A lone HOST, a nested AND or a
	 * negative port gives null, while port 0 is accepted.
	 */
	private String addressFromCondition(Condition condition) {
		String destinationHost = null;
		int destinationPort = -1;
		if (condition.getType() == Condition.Type.AND) {
			Condition firstCondition = condition.getFirstCondition();
			Condition secondCondition = condition.getSecondCondition();
			if (firstCondition.getType() == Condition.Type.HOST) {
				if (secondCondition.getType() == Condition.Type.PORT) {
					destinationHost = firstCondition.getStringCondition();
					destinationPort = secondCondition.getIntCondition();
				}
			} else if (secondCondition.getType() == Condition.Type.HOST) {
				if (firstCondition.getType() == Condition.Type.PORT) {
					destinationHost = secondCondition.getStringCondition();
					destinationPort = firstCondition.getIntCondition();
				}
			}
		}
		if (destinationHost != null && destinationPort > -1) {
			return String.format("%s:%d", destinationHost, destinationPort);
		}
		return null;
	}

	/**
	 * Joins the addresses with ", " and no leading separator, formatting each through
	 * TCPEndpoint.uriString; an empty list gives an empty string.
	 */
	private String addressListToString(List<Address> addresses) {
		StringBuilder routesStringBuilder = new StringBuilder();
		boolean first = true;
		for (Address address : addresses) {
			if (!first) {
				routesStringBuilder.append(", ");
			}
			String uriString = TCPEndpoint.uriString(address.getHost(), address.getPort());
			routesStringBuilder.append(uriString);
			first = false;
		}
		return routesStringBuilder.toString();
	}

	/**
	 * LIVE returns a fixed, unlocalised "Live", while LEARN and SIMULATE are looked up. A null
	 * mode is logged and returned as null, which ends up as a null entry in the row.
	 */
	private String jdbcModeToString(JDBCActivity.Mode mode) {
		if (mode != null) {
			switch (mode) {
				case LIVE:
					return "Live"; //$NON-NLS-1$
				case LEARN:
					return NLSResources.getInstance().get("getProxyRulesHandler_learn"); //$NON-NLS-1$
				case SIMULATE:
					return NLSResources.getInstance().get("getProxyRulesHandler_simulate"); //$NON-NLS-1$
				default:
					log.warning("Using default case (getName()) for converting proxy JDBC rule mode <" + mode + "> for serialisation");
					return mode.toString();
			}
		} else {
			log.warning("Using null case for converting proxy JDBC rule mode <" + mode + "> for serialisation");
			return null;
		}
	}

	/**
	 * Null or unknown strategies are logged. Null returns null, and an unknown value returns its
	 * enum name.
	 */
	private String strategyToString(Proxy.HTTPRoutingActivity.Strategy strategy) {
		if (strategy != null) {
			switch (strategy) {
				case BALANCED:
					return NLSResources.getInstance().get("getProxyRulesHandler_balanced"); //$NON-NLS-1$
				case ROUND_ROBIN:
					return NLSResources.getInstance().get("getProxyRulesHandler_roundRobin"); //$NON-NLS-1$
				case STICKY:
					return NLSResources.getInstance().get("getProxyRulesHandler_sticky"); //$NON-NLS-1$
				default:
					log.warning("Using default case (getName()) for converting proxy HTTP rule strategy <" + strategy + "> for serialisation");
					return strategy.toString();
			}
		} else {
			log.warning("Using null case for converting proxy HTTP rule strategy <" + strategy + "> for serialisation");
			return null;
		}
	}

	/**
	 * Formats HTTP routes the same way addressListToString formats addresses: host and port
	 * through TCPEndpoint.uriString, separated by ", ".
	 */
	private String httpDestinationsToString(List<HTTPRoute> destinations) {
		StringBuilder routesStringBuilder = new StringBuilder();
		boolean first = true;
		for (HTTPRoute route : destinations) {
			if (!first) {
				routesStringBuilder.append(", ");
			}
			String uriString = TCPEndpoint.uriString(route.getHost(), route.getPort());
			routesStringBuilder.append(uriString);
			first = false;
		}
		return routesStringBuilder.toString();
	}
}
