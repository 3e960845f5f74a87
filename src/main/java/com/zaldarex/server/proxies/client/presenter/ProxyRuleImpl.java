/*
 * A view model for one proxy rule that stores the owning proxy, domain, environment, type, origin
 * user and host, condition, and a positional list of activity values, and serves them to the view
 * through ProxyRule. Domain and environment can be changed after construction, while every other
 * field is fixed once the rule is built.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.view.IProxiesView.Proxy;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyRule;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireProxyType;

import java.util.List;

final class ProxyRuleImpl implements ProxyRule {

    private final Proxy proxy;

    private String domain;
    private String environment;
    private final WireProxyType type;
    private final String originUser;
    private final String originHost;
    private final String condition;
    private final List<String> activity;

    public ProxyRuleImpl(Proxy proxy, String domain, String environment, WireProxyType type, String originUser,
            String originHost, String condition, List<String> activity) {

        this.proxy = proxy;
        this.domain = domain;
        this.environment = environment;
        this.type = type;
        this.originUser = originUser;
        this.originHost = originHost;
        this.condition = condition;
        this.activity = activity;
    }


    @Override
    public Proxy getProxy() {
        return proxy;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public WireProxyType getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * An index past the end of the activity list yields an empty string instead of throwing, so a
     * rule with fewer activity values still fills every column. For example, with two values,
     * index 1 returns the second value and index 2 returns an empty string.
     */
    public String getActivityFieldValue(int activityFieldIndex) {
        if (activityFieldIndex < activity.size()) {
            return activity.get(activityFieldIndex);
        }
        return "";
    }

    public String getOriginUser() {
        return originUser;
    }

    public String getOriginHost() {
        return originHost;
    }


}
