/*
 * Common contract for dashboard rows: each row dispatches itself to a visitor and reports its
 * environment.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

public interface DashboardRow {

    <R> R accept(DashboardRowVisitor<R> visitor);

    EnvironmentDetails getEnvironment();

}
