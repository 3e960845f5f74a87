/*
 * Holds the JPA static metamodel for the ProxyRule entity, giving type-checked attribute
 * references for criteria queries. The persistence provider assigns these static fields, which are
 * volatile, so they stay null until it has done so.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.vie.comms.proxy.Proxy;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProxyRule.class)
public class ProxyRule_ {
	public static volatile SingularAttribute<ProxyRule, String> id;
	/**
	 * The condition, activity and originator are persisted as raw byte arrays rather than as
	 * structured columns.
	 */
	public static volatile SingularAttribute<ProxyRule, byte[]> conditionBuffer;
	public static volatile SingularAttribute<ProxyRule, ProxyRule.State> state;
	public static volatile SingularAttribute<ProxyRule, String> stateDetails;

	public static volatile SingularAttribute<ProxyRule, String> domain;
	public static volatile SingularAttribute<ProxyRule, String> environment;
	public static volatile SingularAttribute<ProxyRule, Proxy.ProxyType> proxyType;

	public static volatile SingularAttribute<ProxyRule, byte[]> activityBuffer;

	public static volatile SingularAttribute<ProxyRule, byte[]> originatorBuffer;
}
