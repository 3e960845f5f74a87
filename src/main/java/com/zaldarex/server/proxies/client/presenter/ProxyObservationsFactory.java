package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.IProxiesView;
import com.zaldarex.server.proxies.client.view.IProxiesView.Proxy;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyResourcesMatrix;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyStat;
import com.zaldarex.server.proxies.client.widget.ProxyStatImpl;
import com.zaldarex.server.proxies.shared.datamodel.ObservationResourcePropertyName;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservationStatisticsMatrix;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservedResourcesMatrix;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Convert the observation data beans sent back from the server into clientside beans for the response to loading
 * observation data on the client.
 */
public class ProxyObservationsFactory {

    /**
     * getValue matches these by substring, so any key containing "requests" counts. The first
     * match in the map's iteration order wins.
     */
    private static final String STATS_KEY_REQUESTS = "requests";
    private static final String STATS_KEY_ROUTED = "routed";
    private static final String STATS_KEY_RECORDED = "recorded";
    private final GHMessages ghMessages;

    public ProxyObservationsFactory(GHMessages ghMessages) {
        this.ghMessages = ghMessages;
    }

    public List<IProxiesView.ProxyStat> createProxyStatistics(ProxyObservationStatisticsMatrix statsMatrix) {

        // One value list per statistic
        List<String> requestedStatsValues = new ArrayList<String>();
        List<String> recordedStatsValues = new ArrayList<String>();
        List<String> routedStatsValues = new ArrayList<String>();

        List<Map<String, Integer>> matrix = statsMatrix.matrix;

        // With 3 rows, row 2 lands at index 0 and row 0 at index 2 of every list. An empty matrix
        // gives three statistics with empty value lists.
        int numTimeSets = matrix.size();

        // matrix has rows of time-sorted measurements; walk them in reverse order.
        // Every period gives each statistic a value (empty when missing), so the periods stay in their columns.
        for (int i = numTimeSets - 1; i >= 0; i--) {
            Map<String, Integer> timeSet = matrix.get(i);
            requestedStatsValues.add(getValue(timeSet, STATS_KEY_REQUESTS));
            recordedStatsValues.add(getValue(timeSet, STATS_KEY_RECORDED));
            routedStatsValues.add(getValue(timeSet, STATS_KEY_ROUTED));
        }

        ProxyStat requests =
                new ProxyStatImpl(ghMessages.proxyObservationsFactory_observedRequests(), requestedStatsValues);

        ProxyStat recorded = new ProxyStatImpl(ghMessages.proxyObservationsFactory_recorded(), recordedStatsValues);
        ProxyStat routed = new ProxyStatImpl(ghMessages.proxyObservationsFactory_routed(), routedStatsValues);

        // Callers receive the statistics in this fixed order: requests, recorded, routed.
        List<ProxyStat> proxyStats = new ArrayList<ProxyStat>();
        proxyStats.add(requests);
        proxyStats.add(recorded);
        proxyStats.add(routed);

        return proxyStats;
    }

    /**
     * @return the value of the statistic whose key holds the given name, or an empty string if the period has none
     */
    private static String getValue(Map<String, Integer> timeSet, String statsKey) {
        // Matching values must be non-null. Integer.toString takes an int, so a null Integer
        // throws NullPointerException on unboxing.
        for (Map.Entry<String, Integer> entry : timeSet.entrySet()) {
            if (entry.getKey().contains(statsKey)) {
                return Integer.toString(entry.getValue());
            }
        }
        return "";
    }

    public ProxyResourcesMatrix createProxyObservedResources(Proxy proxy, ProxyObservedResourcesMatrix matrix) {
        ProxyResourcesMatrixImpl clientResources = new ProxyResourcesMatrixImpl(proxy);

        List<ObservationResourcePropertyName> order = matrix.fieldOrder;
        // An empty field order is never passed on, so setFields only ever receives a non-empty
        // list.
        if (!order.isEmpty()) {
            clientResources.setFields(order);
        }

        // Resources are added in the server's order.
        for (Map<String, String> resource : matrix.matrix) {
            clientResources.addResource(resource);
        }

        return clientResources;
    }
}
