package com.zaldarex.server.proxies.server.observation;

import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservationStatisticsMatrix;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservedResourcesMatrix;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;

/**
 * This class is used to observe proxy messages. This allows the agent page to show traffic through the proxy
 */
public interface AgentPageProxyObservationService {

	/**
	 * 
	 * @param proxyId
	 * @param level the level of subscription
	 * @throws Exception 
	 */
	void setSubscriptionLevel(ProxyId proxyId, int level) throws Exception;

	/**
	 * Every query below is keyed by a single proxy id, with no environment, unlike the subscribe
	 * and publish calls of ProxyPubSubService.
	 */
	int getSubscriptionLevel(ProxyId proxyId);

	ProxyObservedResourcesMatrix getResources(ProxyId proxyId);

	ProxyObservationStatisticsMatrix getStatistics(ProxyId proxyId);

	WireProxy.WireActivityLevel getActivityLevel(ProxyId proxyId);

	void pollProxyId(ProxyId proxyId);
}
