/*
 * Joins the stop-all-stubs and start-stub callbacks into one type, so a single object can serve
 * both commands that OperationMenu builds.
 */
package com.zaldarex.server.vie.client.widget;

import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StartStubCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopAllStubsCommand;

public interface OperationMenuCallback extends StopAllStubsCommand.StopAllStubsCallback, StartStubCommand.StartStubCommandCallback {
}
