/*
 * Builds a dashboard row menu for a standard operation with two commands: stop all stubs and start
 * a stub. The constructor creates both against the same target and callback. It passes them to
 * setCommands in that order. getMenu returns the vertical MenuBar placed in the template.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.AbstractDashboardRowCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StartStubCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopAllStubsCommand;

import java.util.Arrays;
import java.util.List;

public class OperationMenu extends AbstractDashboardRowMenu {
   @UiField(provided = true)
   MenuBar menu = new MenuBar(true);
   private static OperationMenuUiBinder binder = GWT.create(OperationMenuUiBinder.class);

   interface OperationMenuUiBinder extends UiBinder<Widget, OperationMenu> {
   }

   public OperationMenu(OperationMenuCallback callback, StandardOperation target) {
      setWidget(binder.createAndBindUi(this));

      StopAllStubsCommand stopAllStubsCommand = new StopAllStubsCommand(this, target, callback);
      // StartStubCommand is a parameterised UiCommand, so the adapter fixes the target as its
      // parameter and this menu as the one to hide.
      DashboardRowCommandAdapter<DashboardRow> startStubCommand = new DashboardRowCommandAdapter<DashboardRow>(new StartStubCommand(callback), target, this);
      // This list order is the order of the commands given to setCommands.
      List<AbstractDashboardRowCommand> commands = Arrays.<AbstractDashboardRowCommand>asList(stopAllStubsCommand, startStubCommand);
      setCommands(commands);
   }

   @Override
   public MenuBar getMenu() {
      return menu;
   }
}
