/*
 * Holds the dashboard, domain and agent result services given at construction and hands out result
 * services bound to the base URL of each caller.
 */
package com.zaldarex.server.oslc.server.automation.result;

import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.oslc.server.automation.DomainNotFoundException;
import com.zaldarex.server.vie.server.agent.AgentResultService;
import com.zaldarex.server.vie.server.dashboard.DashboardService;

public class AutomationResultServiceFactory {

    private final DashboardService dashboardService;

    private final DomainService domainService;

    private final AgentResultService resultService;

    public AutomationResultServiceFactory(DashboardService dashboardService,
            DomainService domainService, AgentResultService resultService) {
        this.dashboardService = dashboardService;
        this.domainService = domainService;
        this.resultService = resultService;
    }

    /**
     * Builds a new AutomationResultServiceImpl on every call and caches nothing, so each instance
     * gets the base URL it is given while all of them share this factory's agent result and
     * dashboard services.
     */
    public AutomationResultService getService(String baseURL, String domainId)
            throws DomainNotFoundException {
        return new AutomationResultServiceImpl(baseURL, domainId, resultService,
                dashboardService);
    }

}
