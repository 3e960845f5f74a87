/*
 * Combines the stop-all-stubs and start-stub callbacks with a view-log action, so ComponentMenu
 * can give one object to all three commands.
 */
package com.zaldarex.server.vie.client.widget;

import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StartStubCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopAllStubsCommand;

public interface ComponentMenuCallback extends StopAllStubsCommand.StopAllStubsCallback, StartStubCommand.StartStubCommandCallback {
    void viewLog(StandardComponent component);
}
