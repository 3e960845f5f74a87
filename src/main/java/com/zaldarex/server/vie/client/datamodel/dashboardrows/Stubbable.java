package com.zaldarex.server.vie.client.datamodel.dashboardrows;

/**
 * Represents dashboard rows that offer the stubbing capabilities of VIE.
 */
public interface Stubbable extends DashboardRow {
    /**
     * Set at construction in all three Stubbable rows and never changed after.
     */
    boolean hasStubDefinitions();
}
