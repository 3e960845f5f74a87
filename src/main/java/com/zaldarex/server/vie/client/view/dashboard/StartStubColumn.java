/*
 * Binds a StartStubCommand, built from the caller's callback, to dashboard rows through
 * CommandColumn.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.zaldarex.server.container.client.commands.CommandColumn;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StartStubCommand;

final class StartStubColumn extends
    CommandColumn<DashboardRow> {
  public StartStubColumn(StartStubCommand.StartStubCommandCallback callback) {
    super(new StartStubCommand(callback));
  }
}
