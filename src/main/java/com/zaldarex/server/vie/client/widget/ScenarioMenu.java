/*
 * Builds the row menu for one scenario with two commands, stop and save changes, added in that
 * order. The menu bar is created at declaration as a vertical bar (the true argument) and provided
 * to UiBinder, so it exists before createAndBindUi runs; getMenu returns that same instance. Both
 * commands receive this menu as their Hideable, so running either one can hide it.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.AbstractDashboardRowCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.SaveNewScenarioCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopScenariosCallback;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopScenariosCommand;
import com.zaldarex.server.vie.client.presenter.DashboardDataProvider;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles the options capable of being executed against a scenario
 */
public class ScenarioMenu extends AbstractDashboardRowMenu {
    interface AgentWidgetUiBinder extends UiBinder<Widget , ScenarioMenu> {
    }

    private static AgentWidgetUiBinder binder = GWT.create(AgentWidgetUiBinder.class);

    @UiField(provided = true)
    MenuBar menu = new MenuBar(true);

    public ScenarioMenu(final StopScenariosCallback stopScenarioCallback,
                        final SaveNewScenarioCommand.SaveNewScenarioCallback saveScenarioCallback,
                        final ScenarioReference scenarioReference,
                        final DashboardDataProvider dataProvider,
                        final EnvironmentDetails environment){
        setWidget(binder.createAndBindUi(this));

        List<AbstractDashboardRowCommand> commands = new ArrayList<>(1);
        // The stop command takes a list of scenarios; wrapping the single reference lets this row
        // reuse it for one scenario.
        StopScenariosCommand stopCommand = new StopScenariosCommand(Collections.singletonList(scenarioReference), environment, stopScenarioCallback, this);
        SaveScenarioChangesCommand saveCommand = new SaveScenarioChangesCommand(dataProvider, scenarioReference, saveScenarioCallback, this);
        commands.add(stopCommand);
        commands.add(saveCommand);
        setCommands(commands);
    }

    @Override
    public MenuBar getMenu() {
        return menu;
    }
}
