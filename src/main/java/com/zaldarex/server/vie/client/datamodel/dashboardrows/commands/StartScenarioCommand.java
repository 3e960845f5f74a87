/*
 * Menu entry that closes the menu and asks a StartScenarioCallback to start a scenario for its
 * domain and current environment. It is enabled only when the environment is not locked by another
 * user and the list of running scenarios is empty. The tooltip explains whichever of those two
 * conditions blocks it, checking the lock first. The environment can be replaced through
 * setEnvironment, and later calls use the new value.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.List;

/**
 * Command for enabling the running of a scenario based on the instances presently managed in this domain and environment
 */
public class StartScenarioCommand extends AbstractDashboardRowCommand {

    /**
     * Stored as passed, so isEnabled and getTooltip see whatever the list holds when they run; a
     * null list would fail on the first size or emptiness check.
     */
    private final List<ScenarioReference> runningScenarios;
    private final DomainDetails domain;
    private EnvironmentDetails environment;
    private final StartScenarioCallback callback;
    private static GHMessages ghMessages = GWT.create( GHMessages.class );

    public StartScenarioCommand( List<ScenarioReference> runningScenarios, DomainDetails domain, EnvironmentDetails environment, StartScenarioCallback callback, Hideable menu ) {
        super( ghMessages.startScenarioCommand_startScenario(), menu );
        this.runningScenarios = runningScenarios;
        this.domain = domain;
        this.environment = environment;
        this.callback = callback;
    }

    @Override
    public void execute() {
        hideMenu();
        // The menu is closed first, then the callback receives the domain and the environment
        // current at this moment.
        callback.onStartScenarioClicked(domain, environment);
    }

    @Override
    public boolean isEnabled() {
        if(isEnvironmentLockedByOtherUser(environment)) {
            return false;
        }
        
        // only enable if no scenario is running in this env
        return runningScenarios.isEmpty();
    }

    @Override
    public ImageResource getIcon() {
        return Client.getResources().run();
    }

    @Override
    public ImageResource getDisabledIcon() {
        return Client.getResources().runDisabled();
    }

    @Override
    public String getTooltip() {
        if(isEnvironmentLockedByOtherUser(environment)) {
            return ghMessages.startScenarioCommand_environmentLocked();
        }
        
        // Same condition as the emptiness check in isEnabled: one running scenario, for example,
        // gives the already-running message unless the lock message took precedence.
        if ( runningScenarios.size() > 0 ) {
            return ghMessages.startScenarioCommand_scenarioAlreadyRunning();
        }
        return super.getTooltip();
    }

    /**
     * Replaces the environment for later lock checks and for the next execute.
     */
    public void setEnvironment( EnvironmentDetails environment ) {
        this.environment = environment;
    }

    /**
     * Receives the domain and environment to start a scenario in; the command itself passes no
     * scenario.
     */
    public interface StartScenarioCallback {
        void onStartScenarioClicked(DomainDetails domain, EnvironmentDetails environment);
    }

}
