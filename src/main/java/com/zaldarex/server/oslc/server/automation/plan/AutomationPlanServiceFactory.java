/*
 * Holds the dashboard, domain and scenario services and passes them to a new
 * AutomationPlanServiceImpl on each getService call. Each call also supplies its own base URL and
 * domain id.
 */
package com.zaldarex.server.oslc.server.automation.plan;

import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.oslc.server.automation.DomainNotFoundException;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;

public class AutomationPlanServiceFactory {

    private final DashboardService dashboardService;

    private final DomainService domainService;

    private final ScenarioService scenarioService;

    public AutomationPlanServiceFactory(final DashboardService dashboardService,
                                        final DomainService domainService,
                                        final ScenarioService scenarioService) {

        this.dashboardService = dashboardService;
        this.domainService = domainService;
        this.scenarioService = scenarioService;
    }

    /**
     * Nothing is cached, so every call builds a fresh service bound to the given baseURL and
     * domainId. DomainNotFoundException is declared for the caller to handle.
     */
    public AutomationPlanService getService(final String baseURL, final String domainId) throws DomainNotFoundException {

        return new AutomationPlanServiceImpl(dashboardService, domainService, scenarioService, baseURL, domainId);
    }
}
