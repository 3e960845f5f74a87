package com.zaldarex.server.proxies.server.observation;

/**
 * The id that the rule service hands out for an observation rule.
 */
public class ProxyObservationRuleId {

	public final String id;

	public ProxyObservationRuleId(String id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ProxyObservationRuleId && (id == null ? ((ProxyObservationRuleId) obj).id == null : id.equals(((ProxyObservationRuleId) obj).id));
	}

	@Override
	public String toString() {
		return "ProxyObservationRuleId [id=" + id + "]";
	}

}
