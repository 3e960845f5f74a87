/*
 * Read-only view shared by the two stub-instance rows, so a visitor built on the stub-instance
 * adapter can handle operation and database stubs alike. getResponseTime may return null; the
 * database implementation always does.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.shared.datamodel.AgentCriteria;
import com.zaldarex.server.vie.shared.datamodel.WireMetricValue;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

import java.util.Map;

public interface StubInstance extends DashboardRow {
    String getName();

    AgentInstanceModel getAgentInstance();

    Map<String, WireMetricValue> getMetrics();

    ResponseTime getResponseTime();

    WireStubState getState();

    AgentCriteria getAgentCriteria();
}
