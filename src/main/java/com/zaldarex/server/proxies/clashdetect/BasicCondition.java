/*
 * Leaf condition whose identity is its text TYPE(value). Ordering, hashing and equality all go
 * through asString, so conditions with the same type and value are equal. A null value is stored
 * as empty text, so null and empty count as the same condition.
 */
package com.zaldarex.server.proxies.clashdetect;

import com.zaldarex.vie.comms.proxy.Proxy;

/**
 * A condition on one value (host, URL, URL prefix, header, ...), in the canonical form of a rule.
 */
public class BasicCondition implements ProxyCondition {

	final Proxy.Condition.Type type;
	final String condition;

	public BasicCondition(Proxy.Condition.Type type, String condition) {
		this.type = type;
		this.condition = condition == null ? "" : condition;
	}

	public String getConditionString() {
		return condition;
	}

	@Override
	public Proxy.Condition.Type getType() {
		return type;
	}

	@Override
	public String asString() {
		return type.name() + "(" + condition + ")";
	}

	@Override
	public int compareTo(ProxyCondition other) {
		// Compares text across implementations, so leaf and container conditions sort together.
		return asString().compareTo(other.asString());
	}

	@Override
	public int hashCode() {
		return asString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BasicCondition && asString().equals(((BasicCondition) obj).asString());
	}

	@Override
	public String toString() {
		return asString();
	}

}
