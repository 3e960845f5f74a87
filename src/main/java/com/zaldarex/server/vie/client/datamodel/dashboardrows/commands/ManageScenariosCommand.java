/*
 * Menu entry that closes the menu and tells the dashboard presenter to open scenario management.
 * It overrides no enablement, visibility or tooltip logic, so the base defaults apply: always
 * enabled and visible, with the base tooltip. Only the normal icon is overridden.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.view.dashboard.IVieView;

/**
 * Command for allowing the management of scenarios from this domain and environment.
 *
 * @see IVieView.Presenter
 */
public class ManageScenariosCommand extends AbstractDashboardRowCommand {

    private final IVieView.Presenter presenter;
    private static GHMessages ghMessages = GWT.create( GHMessages.class );

    public ManageScenariosCommand( EnvironmentDetails environment, IVieView.Presenter presenter, Hideable menu ) {
        super( ghMessages.manageScenariosCommand_manageScenarios(), menu );
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        // The menu is hidden before the presenter is notified, so it is already closed when the
        // presenter reacts.
        hideMenu();
        presenter.onManageScenariosClicked();
    }

    @Override
    public ImageResource getIcon() {
        return Client.getResources().edit();
    }

}
