/*
 * Immutable observation request at a level, for one proxy or for all proxies of an intercept type
 * in an environment. The public constructors set one of proxyId and environmentId and leave the
 * other null. Equality and hash cover all four fields, so rules differing only in level are
 * distinct, and a proxy rule never equals an environment rule with the same other fields.
 */
package com.zaldarex.server.proxies.server.observation;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

import java.util.Objects;

/**
 * Asks for observations at a level (0 none, 1 statistics, 2 statistics and resources): either of one proxy, or of
 * every proxy of an intercept type in an environment.
 */
public class ProxyObservationRule {

	public final ProxyId proxyId;
	public final EnvironmentId environmentId;
	public final String interceptType;
	public final int level;

	public ProxyObservationRule(ProxyId proxyId, String interceptType, int level) {
		this(proxyId, null, interceptType, level);
	}

	public ProxyObservationRule(EnvironmentId environmentId, String interceptType, int level) {
		this(null, environmentId, interceptType, level);
	}

	/**
	 * Private, so outside code reaches it only through the constructors that set one target.
	 */
	private ProxyObservationRule(ProxyId proxyId, EnvironmentId environmentId, String interceptType, int level) {
		this.proxyId = proxyId;
		this.environmentId = environmentId;
		this.interceptType = interceptType;
		this.level = level;
	}

	@Override
	public int hashCode() {
		// Objects.hash boxes level and accepts null fields, matching the null handling in equals.
		return Objects.hash(proxyId, environmentId, interceptType, level);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ProxyObservationRule)) {
			return false;
		}
		ProxyObservationRule other = (ProxyObservationRule) obj;
		return Objects.equals(proxyId, other.proxyId) && Objects.equals(environmentId, other.environmentId)
				&& Objects.equals(interceptType, other.interceptType) && level == other.level;
	}

	@Override
	public String toString() {
		return "ProxyObservationRule [proxyId=" + proxyId + ", environmentId=" + environmentId + ", interceptType="
				+ interceptType + ", level=" + level + "]";
	}

}
