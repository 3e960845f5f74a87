/*
 * Decides whether two proxy conditions are equal by walking compound conditions recursively and
 * comparing, for each leaf, the value that matters for its type.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.vie.comms.proxy.Proxy;

import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class ConditionMatcher {

	private static final Logger logger = Logger.getLogger(ConditionMatcher.class.getName());

	/**
	 * Compare two conditions for equality.
	 */
	public Boolean matches(Proxy.Condition alpha, Proxy.Condition beta) {

		if(alpha == beta) {
			return true;
		}

		if(alpha == null || beta == null) {
			return false;
		}

		if(alpha.getType()!=beta.getType()){
			return false;
		}

		switch(alpha.getType()) {
		// AND and OR compare operands pairwise in order, so "A AND B" does not match "B AND A";
		// NOT compares only its single operand.
		case AND:
		case OR:
			return
					matches(alpha.getFirstCondition(), beta.getFirstCondition())
					&& matches(alpha.getSecondCondition(), beta.getSecondCondition());
		case NOT:
			return matches(alpha.getFirstCondition(), beta.getFirstCondition());
			// All listed conditions which have String values.
		case HOST:
		case SOURCE_HOST:
		case URL:
		case URL_PREFIX:
		case PROGRAM_NAME:
		case SERVER_NAME:
				
		case SYSID:
		case APPLID:
		case JOBNAME:
		case METHOD:
			return alpha.getStringCondition().equals(beta.getStringCondition());
		case PORT:
			return alpha.getIntCondition()==beta.getIntCondition();
		case HEADER:
			// Both the header name and its value must match, and StringUtils.equals treats two
			// nulls as equal.
			return StringUtils.equals(alpha.getHeaderName(), beta.getHeaderName()) &&
				   StringUtils.equals(alpha.getStringCondition(), beta.getStringCondition());
		case NONE:
		case CONNECTION_PROPERTY:
		case CICS_TYPE:
			// These types never match, even when both conditions are identical.
			return false;
		default:
			logger.severe("Could not check equality of conditions. No equality check present for condition type " + alpha.getType());
			// Any type without a case yields null rather than false, so callers unboxing the
			// result must allow for null.
			return null;
		}
	}
}
