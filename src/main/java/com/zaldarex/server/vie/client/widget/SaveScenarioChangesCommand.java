/*
 * Menu command that opens a dialog for saving a scenario's changes and hands the entered details
 * to a callback. The constructor passes the label and the owning menu to the base command. execute
 * hides that menu, shows the dialog, and when the dialog closes forwards its details, unless it
 * was cancelled. The icon, disabled icon and tooltip come from the shared client resources and
 * messages.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.PopupPanel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.AbstractDashboardRowCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.SaveNewScenarioCommand;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.presenter.DashboardDataProvider;
import com.zaldarex.server.vie.client.view.dialog.SaveScenarioDialog;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

public class SaveScenarioChangesCommand extends AbstractDashboardRowCommand {
    private final DashboardDataProvider dataProvider;
    private final ScenarioReference scenarioReference;
    private final SaveNewScenarioCommand.SaveNewScenarioCallback callback;
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    public SaveScenarioChangesCommand(DashboardDataProvider dataProvider,
                                      ScenarioReference scenarioReference,
                                      SaveNewScenarioCommand.SaveNewScenarioCallback callback,
                                      Hideable menu) {
        // The label comes from a static field, which is initialized before any constructor body
        // runs.
        super(ghMessages.saveScenarioChangesCommand_saveChanges(), menu);
        this.dataProvider = dataProvider;
        this.scenarioReference = scenarioReference;
        this.callback = callback;
    }

    @Override
    public void execute() {
        hideMenu();
        // The close handler is registered before center() shows the dialog, so every close is
        // seen. Nothing is saved here; the details are only passed to the callback.
        final SaveScenarioDialog dialog = new SaveScenarioDialog(dataProvider, scenarioReference);
        dialog.addCloseHandler(new CloseHandler<PopupPanel>() {
            public void onClose(CloseEvent<PopupPanel> event) {
                if (!dialog.isCancelled()) {
                    callback.saveNewScenario(dialog.getScenarioDetails());
                }
            }
        });
        dialog.center();
    }

    @Override
    public ImageResource getIcon() {
        return Client.getResources().save();
    }

    @Override
    public ImageResource getDisabledIcon() {
        return Client.getResources().saveDisabled();
    }

    @Override
    public String getTooltip(){
        return ghMessages.saveScenarioChangesCommand_saveAnyChanges();
    }
}
