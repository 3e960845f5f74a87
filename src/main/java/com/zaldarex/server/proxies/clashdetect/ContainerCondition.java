package com.zaldarex.server.proxies.clashdetect;

import com.zaldarex.vie.comms.proxy.Proxy;

/**
 * An AND or OR of two conditions, in the canonical form of a rule; a side stays null where the rule has none (NOT).
 */
public class ContainerCondition implements ProxyCondition {

	final Proxy.Condition.Type type;
	ProxyCondition left;
	ProxyCondition right;

	public ContainerCondition(Proxy.Condition.Type type) {
		this.type = type;
	}

	@Override
	public Proxy.Condition.Type getType() {
		return type;
	}

	/**
	 * Both sides in sorted order, so that A AND B and B AND A read the same.
	 */
	@Override
	public String asString() {
		// A missing side reads as "", which sorts before any non-empty side.
		String first = left == null ? "" : left.asString();
		String second = right == null ? "" : right.asString();
		if (first.compareTo(second) > 0) {
			String swap = first;
			first = second;
			second = swap;
		}
		// A left side reading X(b) and a right side reading X(a) produce "AND(X(a),X(b))" for
		// either order.
		return type.name() + "(" + first + "," + second + ")";
	}

	@Override
	public int compareTo(ProxyCondition other) {
		return asString().compareTo(other.asString());
	}

	@Override
	public int hashCode() {
		return asString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Equality holds only against another container with the same sorted text.
		return obj instanceof ContainerCondition && asString().equals(((ContainerCondition) obj).asString());
	}

	@Override
	public String toString() {
		return asString();
	}

}
