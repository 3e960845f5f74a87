/*
 * Shows a single metric type for each dashboard row, drawn with ClickableMetricCell. Stub rows
 * look their value up in the stub's metric map under the metric type's key. Scenario rows supply a
 * value only for the STATUS metric, turning the scenario's state into a localized label. The
 * visitor overrides only these two row kinds.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.cellview.client.Column;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorStubInstanceAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Scenario;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.KnownMetricTypes;
import com.zaldarex.server.vie.shared.datamodel.WireMetricValue;

import java.util.Map;

public class MetricColumn extends Column<DashboardRow, WireMetricValue> {

    private final KnownMetricTypes metricType;
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    public MetricColumn(KnownMetricTypes metricType) {
        super(new ClickableMetricCell());
        this.metricType = metricType;
    }

    @Override
    public WireMetricValue getValue(DashboardRow row) {
        return row.accept(new DashboardRowVisitorStubInstanceAdapter<WireMetricValue>() {
            @Override
            public WireMetricValue visit(StubInstance stub) {
                Map<String, WireMetricValue> metrics = stub.getMetrics();
                // A stub with no metric map yields null, so the cell renders empty; a missing key
                // yields null as well.
                if (metrics == null) {
                    return null;
                } else {
                    return stub.getMetrics().get(metricType.getMetricKey());
                }
            }

            @Override
            public WireMetricValue visit(Scenario scenario) {
                // Scenarios supply only the status metric; for any other metric type they return
                // null.
                if (metricType == KnownMetricTypes.STATUS) {
                    String status;
                    switch (scenario.getScenarioReference().status) {
                        case STOPPED:
                            status = ghMessages.metricColumn_stopped();
                            break;
                        case DEPLOYING:
                            status = ghMessages.metricColumn_deloying();
                            break;
                        case RUNNING:
                            status = ghMessages.metricColumn_running();
                            break;
                        case STOPPING:
                            status = ghMessages.metricColumn_stopping();
                            break;
                        case ERROR:
                            status = ghMessages.metricColumn_error();
                            break;
                        // A status that none of the cases covers becomes an empty label, but it is
                        // still wrapped in a WireMetricValue rather than left null.
                        default:
                            status = "";
                    }
                    return new WireMetricValue(status);
                } else {
                    return null;
                }
            }
        });
    }
}
