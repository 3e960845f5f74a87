/*
 * Empty reply type for SetProxySubscriptionLevelAction; it carries no data.
 */
package com.zaldarex.server.proxies.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class SetProxySubscriptionLevelResult implements Result{
    public SetProxySubscriptionLevelResult() {
    }
}
