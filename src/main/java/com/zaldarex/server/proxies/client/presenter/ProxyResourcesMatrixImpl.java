/*
 * Holds the observed resources for one proxy as an ordered field list plus one string map per
 * resource. ProxyObservationsFactory fills it, and the view reads it through ProxyResourcesMatrix.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.view.IProxiesView.Proxy;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyResourcesMatrix;
import com.zaldarex.server.proxies.shared.datamodel.ObservationResourcePropertyName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProxyResourcesMatrixImpl implements ProxyResourcesMatrix {

    /**
     * Starts empty, and setFields replaces the list rather than filling it.
     * ProxyObservationsFactory calls setFields only when the server sends a non-empty field order,
     * so otherwise this list stays empty.
     */
    private List<ObservationResourcePropertyName> fields;
    final List<Map<String, String>> resources;
    private final Proxy proxy;

    public ProxyResourcesMatrixImpl(Proxy proxy) {
        this.proxy = proxy;
        this.fields = new ArrayList<ObservationResourcePropertyName>();
        this.resources = new ArrayList<Map<String, String>>();
    }

    @Override
    public Proxy getProxy() {
        return proxy;
    }

    @Override
    public void setFields(List<ObservationResourcePropertyName> fields) {
        this.fields = fields;
    }

    @Override
    public List<ObservationResourcePropertyName> getFields() {
        return fields;
    }

    public void addResource(Map<String, String> resource) {
        resources.add(resource);
    }

    @Override
    public List<Map<String, String>> getResources() {
        return resources;
    }
}
