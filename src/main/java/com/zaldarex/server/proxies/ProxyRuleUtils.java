/*
 * Renders a proxy rule's condition tree as readable, localized text, and gives display labels for
 * proxy types. conditionToString walks the tree recursively through AND, OR and NOT nodes. Each
 * child is formatted with topLevel set to false, so useBrackets puts nested compound parts in
 * parentheses while the outermost expression stays bare. Leaf conditions are formatted through
 * NLSResources message keys, and a separate "unknown" key is used wherever an expected field is
 * absent.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.server.proxies.server.nls.NLSResources;
import com.zaldarex.vie.comms.proxy.Proxy.Condition;
import com.zaldarex.vie.comms.proxy.Proxy.ProxyType;

import java.util.logging.Logger;

public class ProxyRuleUtils {

	/**
	 * Only used by the default branch, to warn when a condition type has no dedicated formatting.
	 */
	private final static Logger LOGGER = Logger.getLogger(ProxyRuleUtils.class.getName());

	/**
	 * Formats a whole rule condition as the root, so its own outer text is never bracketed.
	 */
	public static String conditionToString(ProxyType ruleType, Condition condition) {
		return conditionToString(ruleType, condition, true);
	}

	/**
	 * topLevel only decides bracketing and the JDBC URL form. For example, an AND of a HOST and a
	 * HEADER condition at top level gives the unbracketed "and" message. Its HEADER part is
	 * wrapped in parentheses because it is nested, while its HOST part is not, because the HOST
	 * case never calls useBrackets.
	 */
	public static String conditionToString(ProxyType proxyType, Condition condition, boolean topLevel) {
		// Starts empty so the URL case can build its text with +=.
		String result = "";
		// A condition with no type cannot be switched on, so it is reported as unknown instead.
		if (!condition.hasType()) {
			return NLSResources.getInstance().get("proxyRuleUtils_unknownConditionType");
		}

		switch (condition.getType()) {
		case HEADER:
			String header;
			if (condition.hasHeaderName()) {
				header = condition.getHeaderName();
			} else {
				header = NLSResources.getInstance().get("proxyRuleUtils_unknownHeader");
			}
			String headerValue;
			if (condition.hasStringCondition()) {
				headerValue = condition.getStringCondition();
			} else {
				headerValue = NLSResources.getInstance().get("proxyRuleUtils_unknownValue");
			}
			// HEADER text is wrapped in parentheses only when it sits inside another condition.
			return useBrackets(NLSResources.getInstance().get("proxyRuleUtils_header",
			                                                  new Object[] { header, headerValue }),
			                   !topLevel);
		// Each missing operand is replaced by placeholder text, so an incomplete tree still
		// renders instead of failing.
		case AND:
			String first = "";
			if (condition.hasFirstCondition()) {
				first = conditionToString(proxyType, condition.getFirstCondition(), false);
			} else {
				first = NLSResources.getInstance().get("proxyRuleUtils_unknownCondition");
			}
			String second = "";
			if (condition.hasSecondCondition()) {
				second = conditionToString(proxyType, condition.getSecondCondition(), false);
			} else {
				second = NLSResources.getInstance().get("proxyRuleUtils_unKnownCondition");
			}
			result = useBrackets(NLSResources.getInstance().get("proxyRuleUtils_and", new Object[] { first, second }),
			                     !topLevel);
			return result;
		// Reuses the first and second variables declared in the AND branch, because all switch
		// cases share one scope. They are reset before use.
		case OR:
			first = "";
			if (condition.hasFirstCondition()) {
				first = conditionToString(proxyType, condition.getFirstCondition(), false);
			} else {
				first = NLSResources.getInstance().get("proxyRuleUtils_unknownCondition");
			}
			second = "";
			if (condition.hasSecondCondition()) {
				second = conditionToString(proxyType, condition.getSecondCondition(), false);
			} else {
				second = NLSResources.getInstance().get("proxyRuleUtils_unknownCondition");
			}
			result = useBrackets(NLSResources.getInstance().get("proxyRuleUtils_or", new Object[] { first, second }),
			                     !topLevel);
			return result;
		// NOT reads only the first condition slot as its operand.
		case NOT:
			String cond = "";
			if (condition.hasFirstCondition()) {
				cond = conditionToString(proxyType, condition.getFirstCondition(), false);
			} else {
				cond = NLSResources.getInstance().get("proxyRuleUtils_unknownCondition");
			}
			result = useBrackets(NLSResources.getInstance().get("proxyRuleUtils_not", new Object[] { cond }),
			                     !topLevel);
			return result;
		case URL:
			if (condition.hasStringCondition()) {
				// For a JDBC proxy at top level, the URL is shown bare. Nested URLs, and URLs for
				// every other proxy type, get the localized url label and a space in front.
				if (ProxyType.JDBC.equals(proxyType) && topLevel) {
					result += condition.getStringCondition();
				} else {
					result += NLSResources.getInstance().get("proxyRuleUtils_url") + " ";
					result += condition.getStringCondition();
				}
			} else {
				// Assigned rather than appended, since nothing was added to result on this path.
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownUrl");
			}
			return result;
		case URL_PREFIX:
			if (condition.hasStringCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_urlPrefix",
				                                        new Object[] { condition.getStringCondition() });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownUrlPrefix");
			}
			return result;
		case METHOD:
			String method = condition.getStringCondition();
			result = NLSResources.getInstance().get("proxyRuleUtils_method", new Object[] { method });
			return result;
		case NONE:
			return NLSResources.getInstance().get("proxyRuleUtils_none");
		case PORT:
			// The int value is turned into text before being passed as a message argument.
			if (condition.hasIntCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_port",
				                                        new Object[] { String.valueOf(condition.getIntCondition()) });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownPort");
			}
			return result;
		case HOST:
			if (condition.hasStringCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_host",
				                                        new Object[] { condition.getStringCondition() });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownHost");
			}
			return result;
		case SOURCE_HOST:
			if (condition.hasStringCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_sourceHost",
				                                        new Object[] { condition.getStringCondition() });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownSourceHost");
			}
			return result;
		// Like HEADER, this pairs a name with a value, fills in placeholders for either part, and
		// is bracketed when nested.
		case CONNECTION_PROPERTY:
			String field;
			if (condition.hasPropertyName()) {
				field = condition.getPropertyName();
			} else {
				field = NLSResources.getInstance().get("proxyRuleUtils_unknown");
			}
			String value;
			if (condition.hasStringCondition()) {
				value = condition.getStringCondition();
			} else {
				value = NLSResources.getInstance().get("proxyRuleUtils_unknownValue");
			}
			result = NLSResources.getInstance().get("proxyRuleUtils_field", new Object[] { field, value });
			return useBrackets(result, !topLevel);
		case SERVER_NAME:
			if (condition.hasStringCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_server",
				                                        new Object[] { condition.getStringCondition() });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownServerName");
			}
			return result;
		case PROGRAM_NAME:
			if (condition.hasStringCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_program",
				                                        new Object[] { condition.getStringCondition() });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownProgramName");
			}
			return result;
		case SYSID:
			if (condition.hasStringCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_sysid",
				                                        new Object[] { condition.getStringCondition() });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownSysid");
			}
			return result;
		case APPLID:
			if (condition.hasStringCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_applid",
				                                        new Object[] { condition.getStringCondition() });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownApplid");
			}
			return result;
		case JOBNAME:
			if (condition.hasStringCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_jobname",
				                                        new Object[] { condition.getStringCondition() });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownJobname");
			}
			return result;
		case CICS_TYPE:
			if (condition.hasStringCondition()) {
				result = NLSResources.getInstance().get("proxyRuleUtils_cicsType",
				                                        new Object[] { condition.getStringCondition() });
			} else {
				result = NLSResources.getInstance().get("proxyRuleUtils_unknownCICSType");
			}
			return result;
		// Any type without its own case falls back to the condition's toString(). This is logged
		// as a warning and bracketed when nested.
		default:
			LOGGER.warning("Using default case (calling toString()) for converting proxy rule condition <" + condition
					+ "> for serialisation");
			return useBrackets(condition.toString(), !topLevel);
		}
	}

	/**
	 * Returns null for null input. HTTP and CTG get fixed labels, and every other type uses its
	 * enum toString().
	 */
	public static String getProxyTypeDisplayName(ProxyType type) {
		if (type == null) {
			return null;
		}
		switch (type) {
		case HTTP:
			return "HTTP(S)";
		case CTG:
			return "CICS";
		default:
			return type.toString();
		}
	}

	/**
	 * Adds parentheses only when use is true. Callers pass !topLevel, so only nested parts are
	 * wrapped.
	 */
	private static String useBrackets(String str, boolean use) {
		return use ? "(" + str + ")" : str;
	}

}
