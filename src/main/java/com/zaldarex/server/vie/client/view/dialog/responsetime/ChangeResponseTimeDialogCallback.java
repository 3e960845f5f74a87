/*
 * Callback through which the response time dialog reports the stub instance and the response time
 * the user confirmed.
 */
package com.zaldarex.server.vie.client.view.dialog.responsetime;

import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;

public interface ChangeResponseTimeDialogCallback {
  public void changeResponseTime(StubInstance stubInstance, ResponseTime responseTime);
}
