/*
 * Reply that carries a proxy's observation data: a statistics matrix, an observed-resources matrix
 * and an int level. The level values line up with ProxyObservationLevels (0 none, 1 statistics, 2
 * resources). The fields can be set together at construction or one at a time through setters.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.proxies.shared.datamodel.ProxyObservationStatisticsMatrix;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservedResourcesMatrix;

import net.customware.gwt.dispatch.shared.Result;

public class GetProxyObservationDataResult implements Result {
    private ProxyObservationStatisticsMatrix statsMatrix;
    private ProxyObservedResourcesMatrix resourcesMatrix;
    /**
     * Plain int with no range check. The no-argument constructor leaves it 0, which equals
     * ProxyObservationLevels.NONE.
     */
    private int level;

    /**
     * Public no-argument constructor leaves both matrices null and level at 0 until the setters
     * fill them.
     */
    public GetProxyObservationDataResult() {
    }

    public GetProxyObservationDataResult(ProxyObservationStatisticsMatrix statsMatrix, ProxyObservedResourcesMatrix resourcesMatrix, int level) {
        this.statsMatrix = statsMatrix;
        this.resourcesMatrix = resourcesMatrix;
        this.level = level;
    }

    public void setStatsMatrix(ProxyObservationStatisticsMatrix statsMatrix) {
        this.statsMatrix = statsMatrix;
    }

    public ProxyObservationStatisticsMatrix getStatsMatrix() {
        return statsMatrix;
    }

    public ProxyObservedResourcesMatrix getResourcesMatrix() {
        return resourcesMatrix;
    }

    public void setResourcesMatrix(ProxyObservedResourcesMatrix resourcesMatrix) {
        this.resourcesMatrix = resourcesMatrix;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
