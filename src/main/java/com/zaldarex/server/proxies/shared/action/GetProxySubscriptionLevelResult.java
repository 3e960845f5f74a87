/*
 * Reply that carries one int subscription level. The no-argument constructor leaves it 0, the
 * value of ProxyObservationLevels.NONE.
 */
package com.zaldarex.server.proxies.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class GetProxySubscriptionLevelResult implements Result {
    private int level;

    public GetProxySubscriptionLevelResult() {
    }

    public GetProxySubscriptionLevelResult(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
