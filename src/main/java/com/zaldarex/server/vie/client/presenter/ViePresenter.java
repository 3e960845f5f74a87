/*
 * Drives a dashboard that shows stubs, agents and scenarios for one domain and environment,
 * turning each user action from the view into a server action sent through the dispatcher. A
 * typical handler shows a progress dialog, builds an action from the dashboard row (often by
 * converting it to its wire form with a visitor), sends it, and on success hides the dialog and
 * fires a refresh request on the event bus. Shared state is small: the domain and environment
 * details pushed in by the data provider's change listener, the agent list supplied through
 * setAgents, and a flag that hides the hidden-rows message, which is kept in preferences. start
 * must run before any handler, because it registers those listeners, binds the view to this
 * presenter and applies stored preferences. Starting stubs, cloning a stub instance, starting a
 * scenario and saving a scenario can each resend themselves with an override or overwrite flag
 * when the user confirms.
 */
package com.zaldarex.server.vie.client.presenter;

import com.google.gwt.core.client.Scheduler;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.client.Preferences;
import com.zaldarex.server.container.client.RepeatingDispatcher;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.view.dialog.ErrorDialog;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLock;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetailsId;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperationStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Stubbable;
import com.zaldarex.server.vie.client.events.UserUnlockingEnvironmentEvent;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.place.Environments;
import com.zaldarex.server.vie.client.view.dashboard.IVieView;
import com.zaldarex.server.vie.client.view.dialog.AgentSelectionProblemsDialogCallback;
import com.zaldarex.server.vie.shared.action.CloneStubInstanceAction;
import com.zaldarex.server.vie.shared.action.CloneStubInstanceResult;
import com.zaldarex.server.vie.shared.action.DeleteScenarioAction;
import com.zaldarex.server.vie.shared.action.DeleteScenarioResult;
import com.zaldarex.server.vie.shared.action.GetEnvironmentLockDetailsAction;
import com.zaldarex.server.vie.shared.action.GetEnvironmentLockDetailsResult;
import com.zaldarex.server.vie.shared.action.GetScenariosAction;
import com.zaldarex.server.vie.shared.action.GetScenariosResult;
import com.zaldarex.server.vie.shared.action.GetStubDefinitionsAction;
import com.zaldarex.server.vie.shared.action.GetStubDefinitionsResult;
import com.zaldarex.server.vie.shared.action.LockEnvironmentAction;
import com.zaldarex.server.vie.shared.action.LockEnvironmentResult;
import com.zaldarex.server.vie.shared.action.RequestEnvironmentUnlockAction;
import com.zaldarex.server.vie.shared.action.RequestEnvironmentUnlockResult;
import com.zaldarex.server.vie.shared.action.ResetAgentAction;
import com.zaldarex.server.vie.shared.action.ResetAgentResult;
import com.zaldarex.server.vie.shared.action.ResetStubAction;
import com.zaldarex.server.vie.shared.action.ResetStubMetricsAction;
import com.zaldarex.server.vie.shared.action.ResetStubMetricsResult;
import com.zaldarex.server.vie.shared.action.ResetStubResult;
import com.zaldarex.server.vie.shared.action.SaveNewScenarioAction;
import com.zaldarex.server.vie.shared.action.SaveNewScenarioResult;
import com.zaldarex.server.vie.shared.action.SetResponseTimeAction;
import com.zaldarex.server.vie.shared.action.SetResponseTimeResult;
import com.zaldarex.server.vie.shared.action.StartScenarioAction;
import com.zaldarex.server.vie.shared.action.StartScenarioResult;
import com.zaldarex.server.vie.shared.action.StartStubAction;
import com.zaldarex.server.vie.shared.action.StartStubResult;
import com.zaldarex.server.vie.shared.action.StopAllStubsAction;
import com.zaldarex.server.vie.shared.action.StopAllStubsResult;
import com.zaldarex.server.vie.shared.action.StopScenariosAction;
import com.zaldarex.server.vie.shared.action.StopScenariosResult;
import com.zaldarex.server.vie.shared.action.StopStubAction;
import com.zaldarex.server.vie.shared.action.StopStubResult;
import com.zaldarex.server.vie.shared.action.UnlockEnvironmentAction;
import com.zaldarex.server.vie.shared.action.UnlockEnvironmentResult;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.StopStubsChoice;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;
import com.zaldarex.server.vie.shared.datamodel.WireDatabaseStubInstance;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;
import com.zaldarex.server.vie.shared.datamodel.WireMetricValue;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;
import com.zaldarex.server.vie.shared.datamodel.WireStubDefinition;
import com.zaldarex.server.vie.shared.datamodel.WireStubInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the view's presenter: the view calls these handlers after start has passed this instance
 * to view.setPresenter.
 */
public class ViePresenter implements IVieView.Presenter {

    /**
     * Source of the localized strings used for progress dialogs, confirmation text and the
     * task-phase values written into stub metrics.
     */
    private final GHMessages ghMessages;

    /**
     * Key in a stub's metrics map that this class overwrites locally after a response-time change
     * or a metrics reset, so the row shows a status before fresh server data arrives.
     */
    private static final String TASK_PHASE = "taskPhase";
    /**
     * Metrics key read by resetMetrics; when its value prints as "0", no reset request is sent.
     */
    private static final String COMPLETED_SINCE_RESET_COUNT = "completedSinceResetCount";

    /**
     * All three preference keys are read and written under Preferences.GLOBAL; this one records
     * whether the agents panel is open.
     */
    private static final String SHOW_AGENT_PANEL_PREFERENCE = "DASHBOARD_SHOW_AGENT_PANEL";
    /**
     * Package-private so other classes in this package can refer to the same key; start reads it
     * and hideUnstubbedBranches writes it.
     */
    static final String HIDE_UNSTUBBED_BRANCHES_PREFERENCE = "DASHBOARD_HIDE_UNSTUBBED_BRANCHES";
    /**
     * Stores whether the user closed the hidden-rows message; start reads it and
     * setSuppressHasHiddenRowsMessage writes it.
     */
    private static final String SUPPRESS_HAS_HIDDEN_ROWS_MESSAGE_PREFERENCE = "DASHBOARD_SUPPRESS_HAS_HIDDEN_ROWS_MESSAGE";

    /**
     * Plain names given at construction; getDomain, getEnvironment and viewLog use these, while
     * server actions use the domain and environment detail objects instead.
     */
    private final String domainName;
    private final String environmentName;

    /**
     * Supplies the dispatcher, event bus, scheduler, place controller and current user used
     * throughout this class.
     */
    private final IClientSessionContext clientSessionContext;
    /**
     * Taken from the session context once, in the constructor; onManageScenariosClicked and
     * deleteScenario ask the context for its dispatcher again instead of using this field.
     */
    private final IDispatcher dispatcher;
    /**
     * Converts stub and agent rows into their wire forms and builds stop actions for running
     * stubs.
     */
    private final AgentInstanceFactory agentInstanceFactory;
    private final StubDefinitionFactory stubDefinitionFactory;

    private final IVieView view;

    private final Preferences preferences;

    /**
     * Holds the dashboard rows and the hide-unstubbed setting, converts component and operation
     * rows to wire form, and reports environment changes and hidden-row changes back to this
     * presenter.
     */
    private final DashboardDataProvider dataProvider;

    /**
     * Set only by the environment change listener registered in start, so both stay null until the
     * data provider reports an environment; cloneStubInstance, saveNewScenario and the lock id
     * call into or pass these values and therefore need that report to have arrived.
     */
    private DomainDetails domain;
    private EnvironmentDetails environment;

    /**
     * Null until setAgents is called; startStubClicked shows no start dialog while it is null, and
     * cloneStubInstanceClicked passes it to the view as it is.
     */
    private List<AgentInstanceModel> agents;

    /**
     * Mirrors the stored preference once start has run, and is updated together with it by
     * setSuppressHasHiddenRowsMessage.
     */
    private boolean suppressHasHiddenRowsMessage = false;

    /**
     * Only stores its arguments; nothing is registered with the view or the data provider until
     * start is called.
     */
    public ViePresenter(String domain, String environment, IClientSessionContext clientSessionContext, AgentInstanceFactory agentInstanceFactory,
        StubDefinitionFactory stubDefinitionFactory, IVieView view, DashboardDataProvider dataProvider, Preferences preferences,
        GHMessages ghMessages) {
        this.domainName = domain;
        this.environmentName = environment;
        this.clientSessionContext = clientSessionContext;
        this.dataProvider = dataProvider;
        this.dispatcher = clientSessionContext.getDispatcher();
        this.agentInstanceFactory = agentInstanceFactory;
        this.stubDefinitionFactory = stubDefinitionFactory;
        this.view = view;
        this.preferences = preferences;
        this.ghMessages = ghMessages;
    }

    /**
     * The order matters: the hide setting reaches the data provider before the view gets it, the
     * hidden-rows message is evaluated once right away because its listener reports only later
     * changes, and the view receives this presenter before start and the data provider after it.
     */
    public void start() {

        // Load preferences
        Boolean hideUnstubbedBranches = preferences.getBoolean(Preferences.GLOBAL, HIDE_UNSTUBBED_BRANCHES_PREFERENCE);
        // A preference that was never stored defaults to hiding unstubbed branches, so on first
        // use the value passed to the data provider is true.
        if (hideUnstubbedBranches == null) {
            hideUnstubbedBranches = true;
        }
        dataProvider.setHideUnstubbedBranches(hideUnstubbedBranches);
        // Boolean.TRUE.equals treats a missing preference as false, so the hidden-rows message is
        // shown unless the user closed it earlier.
        suppressHasHiddenRowsMessage = Boolean.TRUE.equals(preferences.getBoolean(Preferences.GLOBAL, SUPPRESS_HAS_HIDDEN_ROWS_MESSAGE_PREFERENCE));

        // Setup listeners to notify us when data changes in dataProvider
        dataProvider.addEnvironmentChangeListener(new DashboardDataProvider.EnvironmentChangeListener() {
            @Override
            public void environmentChanged(DomainDetails domain, EnvironmentDetails environment) {
                ViePresenter.this.domain = domain;
                ViePresenter.this.environment = environment;
            }
        });

        // Uses a setter rather than an add method, so this presenter's listener is the one the
        // data provider holds afterwards.
        dataProvider.setHasHiddenRowsListener(new HasHiddenRowsListener() {
            @Override
            public void onHasHiddenRowsChanged(boolean hasHiddenRows) {
                updateHiddenRowsMessageVisible();
            }
        });
        // Sets the message's first visibility from the data provider's current state, since the
        // listener above covers only changes.
        updateHiddenRowsMessageVisible();

        // Setup the Dashboard view
        view.setPresenter(this);
        view.start();
        view.setDataProvider(dataProvider);

        // Set whether the agents panel is initially shown (based on users preference - if they have one)
        Boolean showAgentPanel = preferences.getBoolean(Preferences.GLOBAL, SHOW_AGENT_PANEL_PREFERENCE);
        // When no preference is stored, the view keeps its own default; otherwise
        // showAgentsClicked applies the value and stores it again unchanged.
        if (showAgentPanel != null) {
            showAgentsClicked(showAgentPanel);
        }

    }

    /**
     * Asks for a reload of dashboard state by firing an event on the bus rather than reloading
     * here; successful server commands call this so the dashboard catches up with the change.
     */
    private void refreshVieState() {
        clientSessionContext.getEventBus().fireEvent(new RefreshVieStateRequestEvent());
    }

    /**
     * Stops the view only; the listeners registered on the data provider in start stay in place.
     */
    @Override
    public void stop() {
        view.stop();
    }

    /**
     * The visitor builds the definitions request for component, operation and database component
     * rows, each in its wire form with the current domain and environment; other row kinds get
     * whatever the adapter's default visit methods return.
     */
    @Override
    public void startStubClicked(final Stubbable row) {
        GetStubDefinitionsAction action = row.accept(new DashboardRowVisitorAdapter<GetStubDefinitionsAction>() {
            @Override
            public GetStubDefinitionsAction visit(StandardComponent component) {
                WireComponent wireOperation = dataProvider.toWireComponent(component);
                return new GetStubDefinitionsAction(domain, environment, wireOperation);
            }

            @Override
            public GetStubDefinitionsAction visit(StandardOperation operation) {
                WireOperation wireOperation = dataProvider.toWireOperation(operation);
                return new GetStubDefinitionsAction(domain, environment, wireOperation);
            }

            @Override
            public GetStubDefinitionsAction visit(DatabaseComponent component) {
                WireDatabase wireDatabase = dataProvider.toWireComponent(component);
                return new GetStubDefinitionsAction(domain, environment, wireDatabase);
            }
        });

        String message = ghMessages.viePresenter_retrievingStubDetails();
        // The progress dialog is opened before the request is deferred, so it is already on screen
        // while stub details load.
        view.showProgressDialog(message);

        // GWT's deferred scheduling runs the command after control returns to the browser, which
        // lets the progress dialog render before the dispatch starts.
        Scheduler.ScheduledCommand command = new Scheduler.ScheduledCommand() {
            @Override
            public void execute() {
                dispatcher.execute(action, new DefaultAsyncCallback<GetStubDefinitionsResult>() {
                    @Override
                    public void onSuccess(GetStubDefinitionsResult result) {

                        Collection<WireStubDefinition> wireStubs = result.getStubs();
                        Set<StubDefinition> stubs = stubDefinitionFactory.create(wireStubs);
                        // Maps each definition's uuid to a fresh list of its events; for example,
                        // two definitions with uuids a and b give entries a and b, each holding
                        // its own copy of that definition's events.
                        Map<String, List<WireEvent>> events = new HashMap<String, List<WireEvent>>();
                        for (WireStubDefinition def : wireStubs) {
                            events.put(def.getUuid(), new ArrayList<WireEvent>(def.getEvents()));
                        }

                        // If agents have not been supplied yet, no dialog opens, but the progress
                        // dialog below is still hidden so the screen is not left blocked.
                        if (agents != null) {
                            view.showStartStubsDialog(row, stubs, agents, events);
                        }

                        view.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        // The progress dialog is hidden first, and the error is then passed to
                        // DefaultAsyncCallback's own failure handling.
                        view.hideProgressDialog();
                        super.onFailure(caught);
                    }
                });
            }
        };
        clientSessionContext.getScheduler().scheduleDeferred(command);
    }

    @Override
    public boolean canRunDatabaseStub(DatabaseComponent dbComponent) {
        // Delegates to the data provider, which decides whether a database stub can run for this
        // component.
        return dataProvider.canRunStub(dbComponent);
    }

    @Override
    public void showAgentsClicked(boolean isDown) {
        if (isDown) {
            view.setAgentsVisible(isDown);
        } else {
            view.setAgentsVisible(isDown);
        }
        preferences.set(Preferences.GLOBAL, SHOW_AGENT_PANEL_PREFERENCE, isDown);
    }

    @Override
    public void startStubs(final StubDeploymentDescriptorGroup deploymentGroup) {
        // A user-started request never overrides agent selection errors on the first attempt.
        startStubs(deploymentGroup, false);
    }

    /**
     * Runs again with overrideErrors set to true only when the user confirms through the callback
     * handed to the view; each run opens its own progress dialog and defers the dispatch so that
     * dialog renders first.
     */
    private void startStubs(final StubDeploymentDescriptorGroup deploymentGroup, final boolean overrideErrors) {
        view.showProgressDialog(ghMessages.viePresenter_sendingStartStubCommand());

        Scheduler.ScheduledCommand command = new Scheduler.ScheduledCommand() {
            @Override
            public void execute() {
                dispatcher.execute(new StartStubAction(deploymentGroup, overrideErrors), new DefaultAsyncCallback<StartStubResult>() {
                    @Override
                    public void onSuccess(StartStubResult result) {
                        // The view gets the agent selection summary and a callback to retry with
                        // overrides, and a state refresh is requested whether or not the summary
                        // reports problems.
                        view.onStubStartResult(result.agentSelectionSummary, new AgentSelectionProblemsDialogCallback() {
                            @Override
                            public void overrideErrors() {
                                startStubs(deploymentGroup, true);
                            }
                        });
                        refreshVieState();
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        view.hideProgressDialog();
                        super.onFailure(caught);
                    }
                });
            }
        };
        clientSessionContext.getScheduler().scheduleDeferred(command);
    }

    @Override
    public void stopStub(final StubInstance stub) {
        AgentInstanceModel agentInstance = stub.getAgentInstance();
        if (agentInstance == null) {
            // No running stub is provisioned on an agent
            clearStubState(stub);
        } else {
            // Stub instance is running on an agent
            DomainDetails stubDomain;
            EnvironmentDetails stubEnvironment;
            if (stub.getAgentInstance() == null) {
                stubDomain = domain;
                stubEnvironment = environment;
            } else {
                // The stop request targets the domain and environment recorded on the agent
                // instance, not the presenter's own fields.
                stubDomain = stub.getAgentInstance().getDomain();
                stubEnvironment = stub.getAgentInstance().getEnvironment();
            }
            StopStubAction action = agentInstanceFactory.createStopStubAction(stub, stubDomain, stubEnvironment);
            // Only success is handled here, by requesting a refresh; failures go to
            // DefaultAsyncCallback's default handling.
            dispatcher.execute(action, new DefaultAsyncCallback<StopStubResult>() {
                @Override
                public void onSuccess(StopStubResult result) {
                    refreshVieState();
                }
            });
        }
    }

    /**
     * Converts either kind of stub instance to its wire form and sends a reset for it in the
     * presenter's current domain and environment, then requests a refresh once the reset succeeds.
     */
    private void clearStubState(final StubInstance stub) {

        ResetStubAction action = stub.accept(new DashboardRowVisitorAdapter<ResetStubAction>() {
            @Override
            public ResetStubAction visit(StandardOperationStubInstance stub) {
                WireStubInstance wireStub = agentInstanceFactory.toWireStubInstance(stub);
                return new ResetStubAction(domain, environment, wireStub);
            }

            @Override
            public ResetStubAction visit(DatabaseStubInstance stub) {
                WireDatabaseStubInstance wireStub = agentInstanceFactory.toWireDatabaseStubInstance(stub);
                return new ResetStubAction(domain, environment, wireStub);
            }
        });
        dispatcher.execute(action, new DefaultAsyncCallback<ResetStubResult>() {
            @Override
            public void onSuccess(ResetStubResult result) {
                refreshVieState();
            }
        });
    }

    @Override
    public void clearAgent(AgentInstanceModel agentModel) {
        WireAgentInstance wireInstance = agentInstanceFactory.toWireAgentInstance(agentModel);
        ResetAgentAction action = new ResetAgentAction(wireInstance);
        dispatcher.execute(action, new DefaultAsyncCallback<ResetAgentResult>() {
            @Override
            public void onSuccess(ResetAgentResult result) {
            }
        });
    }

    @Override
    public void changeResponseTime(final StubInstance stub, final ResponseTime responseTime) {
        SetResponseTimeAction action = stub.accept(new DashboardRowVisitorAdapter<SetResponseTimeAction>() {
            @Override
            public SetResponseTimeAction visit(StandardOperationStubInstance stub) {
                WireStubInstance wireStub = agentInstanceFactory.toWireStubInstance(stub);
                ResponseTimeDetails wireResponseTime = StubDefinitionFactory.convertResponseTime(responseTime);
                return new SetResponseTimeAction(domain, environment, wireStub, wireResponseTime);
            }

            @Override
            public SetResponseTimeAction visit(DatabaseStubInstance stub) {
                WireDatabaseStubInstance wireStub = agentInstanceFactory.toWireDatabaseStubInstance(stub);
                ResponseTimeDetails wireResponseTime = StubDefinitionFactory.convertResponseTime(responseTime);
                return new SetResponseTimeAction(domain, environment, wireStub, wireResponseTime);
            }
        });
        dispatcher.execute(action, new DefaultAsyncCallback<SetResponseTimeResult>() {
            @Override
            public void onSuccess(SetResponseTimeResult result) {
                // The status is written into the map returned by the stub's getMetrics, and
                // dataProvider.refresh then redraws the rows that read it.
                Map<String, WireMetricValue> metrics = stub.getMetrics();
                WireMetricValue taskPhaseMetricValue = new WireMetricValue(
                    ghMessages.viePresenter_setting(), ghMessages.viePresenter_responseTimeSet());
                metrics.put(TASK_PHASE, taskPhaseMetricValue);
                dataProvider.refresh();
            }
        });
    }

    @Override
    public void resetMetrics(final StubInstance stub) {
        StubInstanceId stubInstanceUUID = stub.accept(new DashboardRowVisitorAdapter<StubInstanceId>() {
            @Override
            public StubInstanceId visit(StandardOperationStubInstance stub) {
                WireStubInstance wireStub = agentInstanceFactory.toWireStubInstance(stub);
                return wireStub.getStubInstanceUuid();
            }
            @Override
            public StubInstanceId visit(DatabaseStubInstance stub) {
                WireDatabaseStubInstance wireStub = agentInstanceFactory.toWireDatabaseStubInstance(stub);
                return wireStub.getStubInstanceUuid();
            }
        });

        ResetStubMetricsAction action = new ResetStubMetricsAction(domain, environment, stubInstanceUUID);

        Map<String, WireMetricValue> metrics = stub.getMetrics();
        WireMetricValue current = metrics.get(COMPLETED_SINCE_RESET_COUNT);
        // Skips the request only when the metric exists and prints as "0": a value of "0" sends
        // nothing, while "12" or a missing entry still sends the reset.
        if (current != null && "0".equals(current.toString())) {
            // No metrics events have been received from agent
            return;
        }

        // After success the row shows a resetting status at once, and a full state refresh is
        // requested as well.
        dispatcher.execute(action, new DefaultAsyncCallback<ResetStubMetricsResult>() {
            @Override
            public void onSuccess(ResetStubMetricsResult result) {
                Map<String, WireMetricValue> metrics = stub.getMetrics();
                WireMetricValue taskPhaseMetricValue = new WireMetricValue(ghMessages.viePresenter_resetting(), ghMessages.viePresenter_metricsValuesReset());
                metrics.put(TASK_PHASE, taskPhaseMetricValue);
                dataProvider.refresh();
                refreshVieState();
            }
        });
    }

    @Override
    public void cloneStubInstanceClicked(StubInstance target) {
        view.showCloneStubInstanceDialog(target, agents);
    }

    @Override
    public void cloneStubInstance(final StubInstance stubInstance, final AgentGroupCriteria agentCriteria) {
        view.showProgressDialog(ghMessages.viePresenter_sendingStartStubCommand());

        final StubInstanceId stubInstanceId = stubInstance.accept(new DashboardRowVisitorAdapter<StubInstanceId>() {
            @Override
            public StubInstanceId visit(StandardOperationStubInstance stub) {
                WireStubInstance wireStubInstance = agentInstanceFactory.toWireStubInstance(stub);
                return wireStubInstance.getStubInstanceUuid();
            }

            @Override
            public StubInstanceId visit(DatabaseStubInstance stub) {
                WireDatabaseStubInstance wireStubInstance = agentInstanceFactory.toWireDatabaseStubInstance(stub);
                return wireStubInstance.getStubInstanceUuid();
            }
        });

        final EnvironmentId environmentId = environment.getLogicalIdentifier(domain);

        cloneStubInstance(stubInstanceId, agentCriteria, environmentId, false);
    }

    /**
     * A retry through the override callback reuses the same ids and criteria with overrideErrors
     * set to true, and shows no new progress dialog because only the public overload opens one.
     */
    private void cloneStubInstance(final StubInstanceId stubInstanceId, final AgentGroupCriteria agentCriteria, final EnvironmentId environmentId,
        final boolean overrideErrors) {
        dispatcher.execute(new CloneStubInstanceAction(environmentId, stubInstanceId, agentCriteria, overrideErrors),
            new DefaultAsyncCallback<CloneStubInstanceResult>() {
                @Override
                public void onSuccess(CloneStubInstanceResult result) {
                    // A refresh is requested only when the clone succeeded, but the view always
                    // receives the selection summary so it can offer the override.
                    if (result.isSuccess()) {
                        refreshVieState();
                    }
                    view.hideProgressDialog();
                    view.onCloneStubResult(result.agentSelectionSummary, new AgentSelectionProblemsDialogCallback() {
                        @Override
                        public void overrideErrors() {
                            cloneStubInstance(stubInstanceId, agentCriteria, environmentId, true);
                        }
                    });
                }

                @Override
                public void onFailure(Throwable caught) {
                    view.hideProgressDialog();
                    super.onFailure(caught);
                }
            });
    }

    @Override
    public void viewLog(StandardComponent component) {
        clientSessionContext.getPlaceController().goTo(new Environments(this.domainName, this.environmentName, component.getName()));
    }

    @Override
    public void stopAllStubs(StandardComponent component) {
        String message = ghMessages.viePresenter_stopAllStubsForComponent(component.getName());
        WireComponent wireComponent = dataProvider.toWireComponent(component);
        StopAllStubsAction action = new StopAllStubsAction(domain, environment, wireComponent);
        confirmStopStubs(message, action);
    }

    @Override
    public void stopAllStubs() {
        String message = ghMessages.viePresenter_stopAllStubsMessage();
        StopAllStubsAction action = new StopAllStubsAction(domain, environment);
        confirmStopStubs(message, action);
    }

    @Override
    public void stopAllStubs(StandardOperation operation) {
        String message = ghMessages.viePresenter_stopAllStubsForOperation(operation.getName());
        WireOperation wireOperation = dataProvider.toWireOperation(operation);
        StopAllStubsAction action = new StopAllStubsAction(domain, environment, wireOperation);
        confirmStopStubs(message, action);
    }

    /**
     * The action is built before the dialog opens, is sent only from ok, and cancel does nothing;
     * center places the dialog on screen.
     */
    private void confirmStopStubs(String message, final StopAllStubsAction action) {
        ConfirmDialog dialog = new ConfirmDialog(message, new ConfirmDialog.ResponseCallback() {
            @Override
            public void ok() {
                dispatcher.execute(action, new DefaultAsyncCallback<StopAllStubsResult>() {
                    @Override
                    public void onSuccess(StopAllStubsResult result) {
                        refreshVieState();
                    }
                });
            }

            @Override
            public void cancel() {
            }

        });
        dialog.center();
    }

    /**
     * Provides the full list of agents that have been provisioned
     *
     * @param agents list of all agents
     */
    @SuppressWarnings("hiding")
    public void setAgents(List<AgentInstanceModel> agents) {
        // Keeps the list as given; startStubClicked and cloneStubInstanceClicked later pass it to
        // the view.
        this.agents = agents;

        // Show the agent panel
        view.showAgents(agents);
    }

    @Override
    public String getDomain() {
        return domainName;
    }

    @Override
    public String getEnvironment() {
        return environmentName;
    }

    @Override
    public void lockEnvironment(final EnvironmentLock lock) {
        final ProgressDialog progressDialog = new ProgressDialog(ghMessages.viePresenter_lockEnvironment());
        progressDialog.center();

        dispatcher.execute(new LockEnvironmentAction(domain, environment, lock), new DefaultAsyncCallback<LockEnvironmentResult>() {
            @Override
            public void onSuccess(LockEnvironmentResult result) {
                dataProvider.setEnvironment(result.environment);
                progressDialog.hide();
            }

            @Override
            public void onFailure(Throwable caught) {
                progressDialog.hide();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void unlockEnvironment() {
        view.showProgressDialog(ghMessages.viePresenter_unlockEnvironment());

        clientSessionContext.getEventBus().fireEvent(new UserUnlockingEnvironmentEvent(getEnvironmentLockId()));

        dispatcher.execute(new UnlockEnvironmentAction(domain, environment), new DefaultAsyncCallback<UnlockEnvironmentResult>() {
            @Override
            public void onSuccess(UnlockEnvironmentResult result) {
                // Passes the environment returned after unlocking to the data provider, then hides
                // the view's progress dialog.
                dataProvider.setEnvironment(result.environment);
                view.hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    /**
     * Built fresh from the current domain and environment fields each time, so it reflects
     * whichever environment the data provider last reported.
     */
    private EnvironmentLockDetailsId getEnvironmentLockId() {
        return new EnvironmentLockDetailsId(domain, environment);
    }

    @Override
    public void requestEnvironmentUnlock(String unlockReason) {

        dispatcher.execute(new RequestEnvironmentUnlockAction(domain, environment, unlockReason),
            new DefaultAsyncCallback<RequestEnvironmentUnlockResult>() {
                // Kept as a field of this anonymous callback so the nested polling callback can
                // cancel the poller it belongs to.
                private RepeatingDispatcher repeatingDispatcher;
                @Override
                public void onSuccess(RequestEnvironmentUnlockResult result) {
                    // Any environment the server returns is passed on, whether or not the request
                    // succeeded.
                    if (result.environment != null) {
                        dataProvider.setEnvironment(result.environment);
                    }
                    if (result.success) {
                        view.unlockRequestHasBeenSubmitted();
                        repeatingDispatcher = new RepeatingDispatcher(clientSessionContext);
                        repeatingDispatcher.executeRepeating(new GetEnvironmentLockDetailsAction(getEnvironmentLockId()),
                            new DefaultAsyncCallback<GetEnvironmentLockDetailsResult>() {
                                @Override
                                public void onSuccess(GetEnvironmentLockDetailsResult result) {
                                    // Only the first entry in the request list is checked; a null
                                    // or empty list leaves polling running.
                                    if (result.requests != null && result.requests.size() > 0) {
                                        EnvironmentLockDetails lockDetails = result.requests.get(0);
                                        view.updateUnlockRequest(lockDetails);
                                        if (lockDetails.environment.lock == null || lockDetails.request == null) {
                                            // Once the lock has been released or a request has been denied we no longer
                                            // need to check for updates to the lock details
                                            repeatingDispatcher.cancel();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable caught) {
                                    // A failed poll stops polling before the error reaches
                                    // DefaultAsyncCallback's default handling.
                                    repeatingDispatcher.cancel();
                                    super.onFailure(caught);
                                }
                            });
                    } else {
                        // If the unlock request wasn't successful it may be because an existing request exists, or
                        // if the user trying to request unlock already has an existing request, then just re-show the
                        // waiting dialog
                        if (result.existingRequest != null && result.existingRequest.user != null
                            && result.existingRequest.user.equals(clientSessionContext.getUser().getName())) {
                            view.unlockRequestHasBeenSubmitted();
                        } else {
                            view.unlockRequestAlreadyExists(result.existingRequest);
                        }
                    }
                }
            });
    }

    @Override
    public void onStartScenarioClicked(DomainDetails domain, EnvironmentDetails environment) {

        view.showProgressDialog(ghMessages.viePresenter_loadingListOfScenarios());

        dispatcher.execute(new GetScenariosAction(environment.getEnvironmentReference(domain)), new DefaultAsyncCallback<GetScenariosResult>() {
            @Override
            public void onSuccess(GetScenariosResult result) {
                view.hideProgressDialog();
                view.showStartScenarioDialog(result.scenarioDetails);
            }
            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void startScenario(final ScenarioId scenarioId, final StopStubsChoice clearDownDashboard) {
        // The first attempt to start a scenario never overrides agent selection errors.
        startScenario(scenarioId, clearDownDashboard, false);
    }

    /**
     * Same retry pattern as startStubs: the progress dialog is hidden first, a refresh is
     * requested only on success, and the view always gets the summary along with a callback that
     * reruns with overrideErrors set to true.
     */
    private void startScenario(final ScenarioId scenarioId, final StopStubsChoice clearDownDashboard, final boolean overrideErrors) {
        view.showProgressDialog(ghMessages.viePresenter_startingScenario());

        dispatcher.execute(new StartScenarioAction(scenarioId, clearDownDashboard, overrideErrors), new DefaultAsyncCallback<StartScenarioResult>() {
            @Override
            public void onSuccess(StartScenarioResult result) {
                view.hideProgressDialog();
                if (result.isSuccess()) {
                    refreshVieState();
                }
                view.onStubScenarioResult(result.agentSelectionSummary, new AgentSelectionProblemsDialogCallback() {
                    @Override
                    public void overrideErrors() {
                        startScenario(scenarioId, clearDownDashboard, true);
                    }
                });
            }
            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });

    }

    @Override
    public void saveNewScenario(ScenarioReference newScenarioDetails) {
        boolean allowOverwrite = false;
        saveNewScenario(newScenarioDetails, allowOverwrite);
    }

    /**
     * Outcomes: SUCCESS tells the view the scenario was saved; SCENARIO_ALREADY_EXISTS with
     * allowOverwrite false asks the user and, on ok, saves again with true; any other status,
     * including an existing scenario on the overwrite attempt, shows the server's message in an
     * error dialog.
     */
    private void saveNewScenario(final ScenarioReference newScenarioDetails, final boolean allowOverwrite) {

        view.showProgressDialog(ghMessages.viePresenter_savingScenario());

        dispatcher.execute(new SaveNewScenarioAction(environment.getEnvironmentReference(domain), newScenarioDetails, allowOverwrite),
            new DefaultAsyncCallback<SaveNewScenarioResult>() {
            @Override
            public void onSuccess(SaveNewScenarioResult result) {
                view.hideProgressDialog();
                if (result.status == SaveNewScenarioResult.SaveScenarioStatus.SUCCESS) {
                    view.scenarioSaved(newScenarioDetails);
                } else if (result.status == SaveNewScenarioResult.SaveScenarioStatus.SCENARIO_ALREADY_EXISTS && !allowOverwrite) {
                    view.confirmOverwrite(newScenarioDetails, new ConfirmDialog.ResponseCallback() {
                        @Override
                        public void ok() {
                            saveNewScenario(newScenarioDetails, true);
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    new ErrorDialog(result.message).center();
                }
            }
            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }

        });

    }

    @Override
    public void onManageScenariosClicked() {
        view.showProgressDialog(ghMessages.viePresenter_retrievingScenarios());
        clientSessionContext.getDispatcher().execute(new GetScenariosAction(clientSessionContext.getUser()), new DefaultAsyncCallback<GetScenariosResult>() {
            @Override
            public void onSuccess(GetScenariosResult result) {
                view.hideProgressDialog();
                view.showManageScenariosDialog(result.scenarioDetails);
            }
            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
            }
        });
    }

    @Override
    public void deleteScenario(ScenarioReference scenario) {
        view.showProgressDialog(ghMessages.viePresenter_deletingScenario());
        clientSessionContext.getDispatcher().execute(new DeleteScenarioAction(scenario.getLogicalIdentifier()), new DefaultAsyncCallback<DeleteScenarioResult>() {
            @Override
            public void onSuccess(DeleteScenarioResult result) {
                view.hideProgressDialog();
                onManageScenariosClicked(); // Refresh the list of scenarios shown
            }
            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    /**
     * Show the currently running scenarios
     *
     * @param runningScenarios the currently running scenarios
     */
    public void setRunningScenarios( List<ScenarioReference> runningScenarios) {
        view.setRunningScenarios(runningScenarios);
    }

    @Override
    public void stopScenarios(List<ScenarioReference> scenarioReferences) {

        view.showProgressDialog(ghMessages.viePresenter_stopping());
        dispatcher.execute(new StopScenariosAction(scenarioReferences), new DefaultAsyncCallback<StopScenariosResult>() {
            @Override
            public void onSuccess(StopScenariosResult result) {
                refreshVieState();
                view.hideProgressDialog();
            }
            @Override
            public void onFailure(Throwable caught) {
                refreshVieState();
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void hideUnstubbedBranches(final boolean hideUnstubbedBranches) {
        view.showProgressDialog(ghMessages.viePresenter_updatingView());
        clientSessionContext.getScheduler().scheduleDeferred(new Scheduler.ScheduledCommand() {
            @Override
            public void execute() {
                dataProvider.setHideUnstubbedBranches(hideUnstubbedBranches);
                view.hideProgressDialog();
            }
        });
        preferences.set(Preferences.GLOBAL, HIDE_UNSTUBBED_BRANCHES_PREFERENCE, hideUnstubbedBranches);

        if (hideUnstubbedBranches) {
            // When hiding unstubbed branches, allow the message about hidden rows to be shown again
            setSuppressHasHiddenRowsMessage(false);
            // Evaluated against the data provider right away, before the deferred setting change
            // has been applied.
            updateHiddenRowsMessageVisible();
        }
    }

    @Override
    public void onHasHiddenRowsMessageClosed() {
        view.isHiddenRowsMessageVisible(false);
        setSuppressHasHiddenRowsMessage(true);
    }

    /**
     * Keeps the field and the stored preference equal; both are written together here and nowhere
     * else after start.
     */
    private void setSuppressHasHiddenRowsMessage(boolean suppressHasHiddenRowsMessage) {
        this.suppressHasHiddenRowsMessage = suppressHasHiddenRowsMessage;
        preferences.set(Preferences.GLOBAL, SUPPRESS_HAS_HIDDEN_ROWS_MESSAGE_PREFERENCE, suppressHasHiddenRowsMessage);
    }

    /**
     * Visible only when rows are hidden and the user has not closed the message: hidden rows with
     * no suppression show it, and hidden rows with suppression set keep it hidden.
     */
    private void updateHiddenRowsMessageVisible() {
        boolean isHiddenRowsMessageVisible = dataProvider.hasHiddenRows() && !suppressHasHiddenRowsMessage;
        view.isHiddenRowsMessageVisible(isHiddenRowsMessageVisible);
    }

}
