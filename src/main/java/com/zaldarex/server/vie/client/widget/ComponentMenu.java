/*
 * Popup menu for a standard component that offers three commands: view log, stop all stubs, and
 * start stub, which is wrapped in DashboardRowCommandAdapter with its target and this menu. The
 * MenuBar is created in the field initializer and marked provided, so the UI template uses that
 * instance, and getMenu returns it for the base class to fill.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.AbstractDashboardRowCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StartStubCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopAllStubsCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.ViewLogCommand;

import java.util.Arrays;
import java.util.List;

public class ComponentMenu extends AbstractDashboardRowMenu {

    @UiField(provided = true)
    MenuBar menu = new MenuBar(true);
    private static ComponentMenuUiBinder binder = GWT.create(ComponentMenuUiBinder.class);

    @SuppressWarnings("unchecked")
    public ComponentMenu(ComponentMenuCallback callback, StandardComponent target) {

        final Widget rootWidget = binder.createAndBindUi(this);
        // The bound widget must be set before setCommands, since the commands are added to the
        // menu created with it.
        setWidget(rootWidget);

        DashboardRowCommandAdapter<DashboardRow> startStubCommand = new DashboardRowCommandAdapter<>(new StartStubCommand(callback), target, this);
        ViewLogCommand viewLogCommand = new ViewLogCommand(this, target, callback);
        StopAllStubsCommand stopAllStubsCommand = new StopAllStubsCommand(this, target, callback);

        // The list order sets the order of items in the menu: view log, then stop all stubs, then
        // start stub.
        List<AbstractDashboardRowCommand> commands = Arrays.asList(viewLogCommand, stopAllStubsCommand, startStubCommand);
        setCommands(commands);
    }

    @Override
    public MenuBar getMenu() {
        return menu;
    }

    interface ComponentMenuUiBinder extends UiBinder<Widget, ComponentMenu> {
    }

}
