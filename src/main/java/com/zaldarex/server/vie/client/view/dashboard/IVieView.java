/*
 * Defines the contract between the dashboard view and its presenter. The view side offers
 * operations to show dialogs, progress messages, agent lists, scenario state and the results of
 * stub start, scenario and clone actions. The nested Presenter receives the user's actions from
 * the view. Presenter also extends several dialog and command callback interfaces, so a single
 * presenter object can be handed to each of those dialogs and commands as their callback.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.user.client.ui.IsWidget;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLock;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Stubbable;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.SaveNewScenarioCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StartScenarioCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopScenariosCallback;
import com.zaldarex.server.vie.client.presenter.DashboardDataProvider;
import com.zaldarex.server.vie.client.view.dialog.AgentSelectionProblemsDialogCallback;
import com.zaldarex.server.vie.client.view.dialog.CloneStubInstanceDialog;
import com.zaldarex.server.vie.client.view.dialog.StartStubDialogCallback;
import com.zaldarex.server.vie.client.widget.ManageScenariosWidget;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.StopStubsChoice;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IVieView extends IsWidget {

    void setPresenter(Presenter presenter);
    void setDataProvider(DashboardDataProvider dataProvider);
    void start();
    void stop();
    /**
     * Opens the dialog for starting stubs, using the chosen stub definitions, the available
     * agents, and a map of event lists keyed by string.
     */
    void showStartStubsDialog(Stubbable stubbable, Set<StubDefinition> stubDefinitions, List<AgentInstanceModel> agents,
                              Map<String, List<WireEvent>> events);
    void showCloneStubInstanceDialog(StubInstance stub, List<AgentInstanceModel> agents);
    void setAgentsVisible(boolean visible);
    void showAgents(List<AgentInstanceModel> agents);
    void showProgressDialog(String message);
    void hideProgressDialog();
    void unlockRequestHasBeenSubmitted();
    void unlockRequestAlreadyExists(EnvironmentUnlockRequest unlockRequest);
    void updateUnlockRequest(EnvironmentLockDetails lockDetails);
    void showStartScenarioDialog(List<ScenarioReference> possibleScenarios);
    void scenarioSaved(ScenarioReference scenarioName);
    void showManageScenariosDialog(List<ScenarioReference> possibleScenarios);
    /**
     * The overwrite decision is not returned here; it is reported later through the given
     * callback.
     */
    void confirmOverwrite(ScenarioReference scenarioName, ConfirmDialog.ResponseCallback confirmedOverwriteCallback);
    void setRunningScenarios(List<ScenarioReference> scenarios);

    /**
     * The next three methods each present an agent selection summary and report the user's
     * response through the problems dialog callback.
     */
    void onStubStartResult(AgentSelectionSummary agentSelectionSummary, AgentSelectionProblemsDialogCallback callback);
    void onStubScenarioResult(AgentSelectionSummary agentSelectionSummary, AgentSelectionProblemsDialogCallback callback);
    void onCloneStubResult(AgentSelectionSummary agentSelectionSummary, AgentSelectionProblemsDialogCallback callback);
    void isHiddenRowsMessageVisible(boolean visible);

    /**
     * Because Presenter inherits the scenario, stub-start and clone callback interfaces, any
     * implementation must also implement every method declared in those interfaces.
     */
    interface Presenter extends StartScenarioCommand.StartScenarioCallback, StopScenariosCallback,
        SaveNewScenarioCommand.SaveNewScenarioCallback, ManageScenariosWidget.ManageScenariosCallback,
        StartStubDialogCallback, CloneStubInstanceDialog.CloneStubInstanceDialogCallback {

        void stop();

        /**
         * Called when the user asks to start stubs for a stubbable row.
         */
        void startStubClicked(Stubbable stubbable);
        void showAgentsClicked(boolean visible);
        void stopStub(StubInstance stubInstance);
        void clearAgent(AgentInstanceModel agentModel);
        void changeResponseTime(StubInstance stubInstance, ResponseTime responseTime);
        void viewLog(StandardComponent stubbable);
        void resetMetrics(StubInstance stubInstance);
        void cloneStubInstanceClicked(StubInstance stubInstance);
        /**
         * Unlike most members, this returns a result, so the view can ask the presenter whether a
         * database component's stub may run.
         */
        boolean canRunDatabaseStub(DatabaseComponent databaseComponent);
        /**
         * These three stopAllStubs overloads are chosen by their argument: a component, an
         * operation, or no argument.
         */
        void stopAllStubs(StandardComponent component);
        void stopAllStubs();
        void stopAllStubs(StandardOperation operation);
        String getDomain();
        String getEnvironment();
        void lockEnvironment(EnvironmentLock lock);
        void unlockEnvironment();
        void requestEnvironmentUnlock(String reason);
        /**
         * The stop-stubs choice travels with the scenario id, so the presenter knows how to treat
         * running stubs when the scenario starts.
         */
        void startScenario(ScenarioId scenarioId, StopStubsChoice stopStubs);
        void onManageScenariosClicked();
        void hideUnstubbedBranches(boolean hideUnstubbed);
        void onHasHiddenRowsMessageClosed();
    }
}
