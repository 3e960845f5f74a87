/*
 * Dispatch action that sets the subscription level of the proxy identified by ProxyId. The reply
 * is the empty SetProxySubscriptionLevelResult.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

public class SetProxySubscriptionLevelAction extends BaseAction<SetProxySubscriptionLevelResult> {
    private ProxyId proxyId;
    /**
     * Plain int with no range check. ProxyObservationLevels names 0, 1 and 2 as the levels; for
     * example, 2 stands for RESOURCES.
     */
    private int subscriptionLevel;

    /**
     * Package-private no-argument constructor leaves proxyId null and subscriptionLevel 0.
     */
    SetProxySubscriptionLevelAction() {
    }

    public SetProxySubscriptionLevelAction(ProxyId proxyId, int subscriptionLevel) {
        this.proxyId = proxyId;
        this.subscriptionLevel = subscriptionLevel;
    }

    public int getSubscriptionLevel() {
        return subscriptionLevel;
    }

    public ProxyId getProxyId() {
        return proxyId;
    }
}
