/*
 * Menu entry that closes the menu and opens a SaveScenarioDialog built over the dashboard data
 * provider. When the dialog closes without being cancelled, the scenario details it collected go
 * to a SaveNewScenarioCallback. Enablement and tooltip depend only on whether another user holds
 * the lock on the current environment. That environment can be swapped through setEnvironment, and
 * each check reads it afresh, so a reused instance reflects the latest one.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.PopupPanel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.presenter.DashboardDataProvider;
import com.zaldarex.server.vie.client.view.dialog.SaveScenarioDialog;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

/**
 * Command for enabling the saving of the configured instances in this domain and environment to a scenario.
 *
 * @see com.zaldarex.server.vie.client.view.dialog.SaveScenarioDialog
 * @see SaveNewScenarioCallback
 */
public class SaveNewScenarioCommand extends AbstractDashboardRowCommand {

    private final DashboardDataProvider dataProvider;
    /**
     * Not final because setEnvironment replaces it; isEnabled and getTooltip read whichever value
     * is current when they run.
     */
    private EnvironmentDetails environment;
    private final SaveNewScenarioCallback callback;
    private static GHMessages ghMessages = GWT.create( GHMessages.class );

    public SaveNewScenarioCommand( DashboardDataProvider dataProvider, EnvironmentDetails environment, SaveNewScenarioCallback callback,
            Hideable menu ) {
        super( ghMessages.saveNewScenarioCommand_saveNewScenario(), menu );
        this.dataProvider = dataProvider;
        this.environment = environment;
        this.callback = callback;
    }

    @Override
    public void execute() {
        hideMenu();
        // A new dialog is built on every execute, so no state carries over from an earlier save
        // attempt.
        final SaveScenarioDialog dialog = new SaveScenarioDialog( dataProvider );
        // The close handler is registered before the dialog is shown, so every close is observed;
        // a cancelled close invokes no callback.
        dialog.addCloseHandler( new CloseHandler<PopupPanel>() {
            @Override
            public void onClose( CloseEvent<PopupPanel> event ) {
                // Reads the dialog captured above, hence the final local; details are fetched only
                // after the dialog has closed.
                if ( !dialog.isCancelled() ) {
                    callback.saveNewScenario( dialog.getScenarioDetails() );
                }
            }
        } );
        // Showing the dialog is the last step; execute returns without waiting, and the save
        // happens later in the close handler.
        dialog.center();
    }

    @Override
    public boolean isEnabled() {
        // The lock is the only condition; for an environment that is not locked, the entry is
        // always enabled.
        if(isEnvironmentLockedByOtherUser(environment)) {
            return false;
        }
        
        return true;
    }

    @Override
    public String getTooltip() {
        if(isEnvironmentLockedByOtherUser(environment)) {
            return ghMessages.saveNewScenarioCommand_environmentLocked();
        }
        
        return super.getTooltip();
    }

    @Override
    public ImageResource getIcon() {
        return Client.getResources().save();
    }

    @Override
    public ImageResource getDisabledIcon() {
        return Client.getResources().saveDisabled();
    }

    /**
     * Updates the environment used by the lock checks; it does not change any dialog already open.
     */
    public void setEnvironment( EnvironmentDetails environment ) {
        this.environment = environment;
    }

    /**
     * Receives the details from a dialog that closed without being cancelled.
     */
    public interface SaveNewScenarioCallback {
        void saveNewScenario( ScenarioReference scenario );
    }

}
