/*
 * Builds the row menu for one stub instance as an ordered list of commands and hands the list to
 * the parent class through setCommands. Each command receives this menu, the target stub and the
 * presenter callback. The order is stop, clear status, change response time, reset metrics, then
 * clone. The response-time command is included only for standard operation stubs. The MenuBar is
 * provided to UiBinder and returned through getMenu.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperationStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.AbstractDashboardRowCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.ChangeResponseTimeCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.ClearStubStatusCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.CloneStubInstanceCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.ResetMetricsCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopStubCommand;

import java.util.ArrayList;
import java.util.List;

public class StubMenu extends AbstractDashboardRowMenu {
  
  interface AgentWidgetUiBinder extends UiBinder<Widget, StubMenu> {
  }

  private static AgentWidgetUiBinder binder = GWT.create(AgentWidgetUiBinder.class);

  /**
   * Passing true makes the bar vertical, and provided = true makes the binder use this instance.
   */
  @UiField(provided=true)
  MenuBar menu = new MenuBar(true);

  public StubMenu(StubMenuCallback presenterCallback, StubInstance target) {
    // The menu is bound before any command is built. The list's initial capacity of 2 is only a
    // sizing hint, and the list grows to hold all five commands.
    setWidget(binder.createAndBindUi(this));
    List<AbstractDashboardRowCommand> commands = new ArrayList<AbstractDashboardRowCommand>(2);
    
    StopStubCommand stopStubCommand = new StopStubCommand(this, target, presenterCallback);
    commands.add(stopStubCommand);

    ClearStubStatusCommand clearStubStatusCommand = new ClearStubStatusCommand(this, target, presenterCallback);
    commands.add(clearStubStatusCommand);

    // The response-time command is created for every stub, but only the
    // StandardOperationStubInstance visit is overridden to add it. When it is added, it sits
    // between clear status and reset metrics.
    final ChangeResponseTimeCommand changeResponseTimeCommand = new ChangeResponseTimeCommand(this, target, presenterCallback);
    target.accept(new DashboardRowVisitorAdapter<Boolean>() {
    	@Override
    	public Boolean visit(StandardOperationStubInstance stub) {
    		commands.add(changeResponseTimeCommand);
    		return Boolean.TRUE;
    	}
    });
    
    ResetMetricsCommand resetMetricsCommand = new ResetMetricsCommand(this, target, presenterCallback);
    commands.add(resetMetricsCommand);
    
    CloneStubInstanceCommand cloneStubInstanceCommand = new CloneStubInstanceCommand(this, target, presenterCallback);
    commands.add(cloneStubInstanceCommand);
    
    // The parent receives the finished list in exactly the order built above.
    setCommands(commands);
  }

  @Override
  public MenuBar getMenu() {
    return menu;
  }
  
}
