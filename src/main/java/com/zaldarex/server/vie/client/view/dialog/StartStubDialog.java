/*
 * Builds the start-stub form, either standalone or inside a host dialog. The user picks a stub
 * name and version, then sets agents, engine, input tags, behaviours, logging, performance,
 * response time and a label. setStartUpDetails fills the form and shapes it for database, normal
 * and agent-less cases. Selection changes in the stub browser arrive in onSelectionChange, which
 * refills the per-stub widgets. OK or Enter runs a list of validation actions in order, each of
 * which can bring its own panel forward through the navigator; if all pass, a
 * StubDeploymentDescriptorGroup is built and handed to the callback. A label manager keeps the
 * label box in step with generated labels until the user types a label of their own.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SimpleLayoutPanel;
import com.google.gwt.user.client.ui.StackLayoutPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.client.widget.StackLayoutPanelWithTwisties;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.tuple.Triple;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.client.datamodel.Behaviour;
import com.zaldarex.server.vie.client.datamodel.BehaviourParameter;
import com.zaldarex.server.vie.client.datamodel.DefaultConfigGroup;
import com.zaldarex.server.vie.client.datamodel.EnvironmentTask;
import com.zaldarex.server.vie.client.datamodel.InputTagDefinition;
import com.zaldarex.server.vie.client.datamodel.LogConfigGroup;
import com.zaldarex.server.vie.client.datamodel.PerformanceConfigGroup;
import com.zaldarex.server.vie.client.datamodel.ResponseDistributionName;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;
import com.zaldarex.server.vie.client.datamodel.StubDisablePerformanceOptimisationState;
import com.zaldarex.server.vie.client.datamodel.StubWorkerThreadCount;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelContributor;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelManager;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelUpdatedListener;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelUpdater;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.presenter.StubDefinitionFactory;
import com.zaldarex.server.vie.client.widget.EnvironmentTasksWidget;
import com.zaldarex.server.vie.client.widget.LogConfigWidget;
import com.zaldarex.server.vie.client.widget.PerformanceConfigWidget;
import com.zaldarex.server.vie.client.widget.ResponseTimeWidget;
import com.zaldarex.server.vie.client.widget.SelectAgentsWidget;
import com.zaldarex.server.vie.client.widget.SelectEngineWidget;
import com.zaldarex.server.vie.client.widget.StubBrowser;
import com.zaldarex.server.vie.client.widget.StubConfigDataProvider;
import com.zaldarex.server.vie.client.widget.StubConfigWidget;
import com.zaldarex.server.vie.client.widget.configtable.ConfigRow;
import com.zaldarex.server.vie.client.widget.passthrough.PassThroughWidget;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;
import com.zaldarex.server.vie.shared.datamodel.BehaviourParameterDetails;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.server.vie.shared.datamodel.LogLevel;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.StubDisablePerformanceOptimisationStateDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInputTagDetails;
import com.zaldarex.server.vie.shared.datamodel.StubWorkerThreadCountDetails;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the listener for stub browser selection changes, change events from the label text box,
 * and generated-label updates from the label manager.
 */
public class StartStubDialog extends ResizeComposite implements SelectionChangeEvent.Handler, ChangeHandler,
        StubLabelUpdatedListener {

    /**
     * Deferred binding supplies the localised messages; the static group names below are read from
     * it once, when the class is initialised.
     */
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * Captions for the configuration groups built by StubConfigDataProviderImplementation.
     */
    private static final String INPUT_TAGS_CONFIG_NAME = ghMessages.startStubDialog_inputTags();
    private static final String PERFORMANCE_CONFIG_NAME = ghMessages.startStubDialog_performance();
    private static final String LOGGING_CONFIG_NAME = ghMessages.startStubDialog_logging();

    /**
     * Built once in the constructor and passed to every validation action, so a failing check can
     * bring its own panel to the front.
     */
    private final StartStubPanelNavigator panelNavigator;

    /**
     * Each method shows one section of stackPanel and returns false, without doing anything, when
     * that section has been removed from the stack.
     */
    public interface StartStubPanelNavigator {
        boolean showConfigurationPanel();

        boolean showEngineSelectionPanel();

        boolean showAgentSelectionPanel();

        boolean showResponseTimePanel();
    }

    /**
     * A deferred validation outcome: resolve returns false to stop the start, and it may use the
     * navigator to show the panel that holds the problem.
     */
    public interface StubStartValidationAction {
        boolean resolve(StartStubPanelNavigator navigator);

        /**
         * Shared result for a passing check; it touches no panel and lets the next action run.
         */
        StubStartValidationAction SUCCESS_ACTION = new StubStartValidationAction() {

            @Override
            public boolean resolve(StartStubPanelNavigator navigator) {
                return true;
            }
        };
    }

    interface Binder extends UiBinder<Widget, StartStubDialog> {
    }

    private static final Binder binder = GWT.<Binder> create(Binder.class);

    /**
     * With provided = true the template uses the instance assigned in the constructor, so it must
     * be created before createAndBindUi runs.
     */
    @UiField(provided = true)
    StubBrowser stubsBrowser;

    @UiField
    ResponseTimeWidget responseTimeWidget;

    @UiField
    EnvironmentTasksWidget environmentTasksWidget;

    @UiField
    InlineLabel stubNameLabel;

    @UiField
    Button okButton;

    @UiField
    Label noStubsMessage;

    @UiField
    Label noAgentsMessage;

    @UiField
    DeckLayoutPanel deck;

    @UiField
    DockLayoutPanel mainContent;

    @UiField
    TextBox stubLabel;

    /**
     * Provided to the template as a StackLayoutPanelWithTwisties sized in EM units, so it too must
     * exist before binding.
     */
    @UiField(provided = true)
    StackLayoutPanel stackPanel;

    @UiField
    ScrollPanel responseTimeScrollPanel;

    @UiField
    ScrollPanel environmentTasksScrollPanel;

    @UiField
    FlowPanel stubBrowserContainer;

    @UiField
    SimpleLayoutPanel selectAgentsWidgetContainer;

    @UiField
    SimpleLayoutPanel selectEngineWidgetContainer;

    @UiField
    SelectEngineWidget selectEngineWidget;

    @UiField
    StubConfigWidget configTable;

    @UiField
    PassThroughWidget passThroughWidget;

    @UiField
    FlowPanel stubLabelStartStub;

    /**
     * May be null; startStub then builds nothing and starts nothing.
     */
    private final StartStubDialogCallback callback;

    /**
     * Null when built with the one-argument constructor; dialog sizing, caption clearing and
     * hiding are then skipped.
     */
    private final AbstractDialog dialog;

    /**
     * True only for database stubs, where agents are chosen one at a time.
     */
    private boolean singleSelectMode;

    private SingleSelectionModel<StubDefinitionNameNode> stubNameSelectionModel;

    private SingleSelectionModel<StubDefinition> stubVersionSelectionModel;

    private SelectAgentsWidget selectAgentsWidget;

    /**
     * Created only for non-database stubs; every use checks for null, so database stubs skip tags,
     * behaviours, logging, performance and label syncing.
     */
    private StubConfigDataProviderImplementation stubConfigDataProvider;

    /**
     * Created only for non-database stubs; onChange checks it before asking for the label to be
     * sent again.
     */
    private StubLabelUpdater stubLabelUpdater;

    // Need to keep track if the label has physically been edited or not
    private boolean customStubLabel;

    /**
     * Copied from the startup details and used as part of the StubDefinitionId when a stub is
     * started.
     */
    private EnvironmentId environmentId;

    /**
     * Wire events keyed by stub UUID, read for the selected stub when it is chosen and when it is
     * started.
     */
    private Map<String, List<WireEvent>> events;

    /**
     * Builds the form with no host dialog and no data; setStartUpDetails must be called before OK
     * is used, because the selection models are fetched there.
     */
    public StartStubDialog(StartStubDialogCallback callback) {
        this(callback, null);
    }

    /**
     * Hosts the form in the given dialog and fills it at once from the startup details.
     */
    public StartStubDialog(StartStubDialogCallback startStubsCallback, AbstractDialog dialog,
                           StubDefinitionStartupDetails parameterObject) {
        this(startStubsCallback, dialog);
        setStartUpDetails(parameterObject);
    }

    /**
     * Order matters here: the provided fields must exist before binding, and okButton only exists
     * after binding, so it is handed to the dialog afterwards.
     */
    private StartStubDialog(StartStubDialogCallback startStubsCallback, AbstractDialog dialog) {
        Log.debug("Enter: SSD.<init>");
        this.callback = startStubsCallback;

        this.dialog = dialog;
        stackPanel = new StackLayoutPanelWithTwisties(Style.Unit.EM);

        stubsBrowser = new StubBrowser();

        // Binding creates the template's widgets and assigns all @UiField members, including
        // okButton, deck and every section container.
        initWidget(binder.createAndBindUi(this));
        if (dialog != null) {
            dialog.setWidth("500px");
            dialog.setHeightToMax();
            // The template's OK button is given to the dialog's button row, and the dialog's close
            // button is labelled as cancel.
            dialog.addButton(okButton);
            dialog.showCloseButton(ghMessages.startStubDialog_cancel());
        }

        // resize the stack panel whenever a section is selected
        stackPanel.addSelectionHandler(new SelectionHandler<Integer>() {
            @Override
            public void onSelection(SelectionEvent<Integer> event) {
                stackPanel.onResize();
            }
        });

        // The navigator queries stackPanel at call time, so sections that setStartUpDetails
        // removes later are correctly treated as absent.
        panelNavigator = createStartStubPanelNavigator();

        Log.debug("Exit: SSD.<init>");
    }

    /**
     * Fills the browser first, then picks the deck page, then shapes the sections for a database
     * or a normal stub, and finally strips the configuration sections if there are no agents.
     */
    public void setStartUpDetails(StubDefinitionStartupDetails details) {
        environmentId = details.environmentId;
        events = details.events;

        initialiseStubsBrowser(details.stubs);

        // With no stubs, the visitor picks a word for the kind of row (component, operation or
        // database) for the message; if it yields null, the message keeps its template text.
        if (details.stubs.size() == 0) {
            // The passed Stubbable has no stubs; tell the user what kind of
            // item it is.
            String name = details.stubbable.accept(new DashboardRowVisitorAdapter<String>() {
                public String visit(StandardComponent component) {
                    return ghMessages.startStubDialog_component();
                }

                public String visit(StandardOperation operation) {
                    return ghMessages.startStubDialog_operation();
                }

                public String visit(DatabaseComponent component) {
                    return ghMessages.startStubDialog_database();
                }
            });
            if (name != null) {
                noStubsMessage.setText(ghMessages.startStubDialog_noStubsPublishedFor(name));
            }
            deck.setWidget(noStubsMessage);
        } else {
            deck.setWidget(mainContent);

            if (dialog != null) {
                dialog.getCaption().setText("");
            }
            // OK is enabled only when there are stubs; the agent check below may disable it again.
            okButton.setEnabled(true);
        }

        // Database stubs take a single agent, lose the config table and response-time sections,
        // and get no label manager, so stubConfigDataProvider and stubLabelUpdater are not
        // created.
        if (details.isDatabase) {
            // labelling agent not Tag selection
            stackPanel.setHeaderText(stackPanel.getWidgetIndex(selectAgentsWidgetContainer),
                    ghMessages.startStubDialog_agent());

            singleSelectMode = true;
            selectAgentsWidget = new SelectAgentsWidget(singleSelectMode);

            stackPanel.remove(configTable);
            stackPanel.remove(responseTimeScrollPanel);
        } else {
            singleSelectMode = false;
            selectAgentsWidget = new SelectAgentsWidget();

            // StartStub listens for generated stub labels
            stubLabelUpdater = new StubLabelManager(ghMessages.stubLabelManager_stubLabelSeparator());

            // Registering this dialog routes every generated label to stubLabelUpdated.
            stubLabelUpdater.addStubLabelGeneratedListener(this);

            // The select engine widget contributes to the stub label through
            // the stubLabelUpdater
            selectEngineWidget.setStubLabelUpdateNotifier(stubLabelUpdater);

            // The provider hands the same updater to each config group and widget it builds, so
            // their values feed into the generated label.
            stubConfigDataProvider = new StubConfigDataProviderImplementation(stubLabelUpdater);

            stubConfigDataProvider.addDisplay(configTable);
        }

        // Without agents, nothing can be started: every configuration section and the label row
        // are removed, OK is disabled, and the browser keeps half the height. Otherwise the
        // no-agents message is dropped.
        if (details.agents.size() == 0) {
            stackPanel.remove(selectAgentsWidgetContainer);
            stackPanel.remove(selectEngineWidgetContainer);
            stackPanel.remove(configTable);
            stackPanel.remove(responseTimeScrollPanel);
            stackPanel.remove(environmentTasksScrollPanel);
            stackPanel.remove(passThroughWidget);
            mainContent.remove(stubLabelStartStub);
            okButton.setEnabled(false);
            stubsBrowser.setHeight("50%");
        } else {
            noAgentsMessage.removeFromParent();
        }

        // The agent widget is placed in its container even when that container was removed from
        // the stack above.
        selectAgentsWidgetContainer.setWidget(selectAgentsWidget);
        selectAgentsWidget.setAgents(details.agents);

        // Edits in the label box mark it as custom; see onChange.
        stubLabel.addChangeHandler(this);

    }

    /**
     * The returned navigator reads this dialog's stackPanel and section fields whenever it is
     * called.
     */
    private StartStubPanelNavigator createStartStubPanelNavigator() {
        return new StartStubPanelNavigator() {

            @Override
            public boolean showConfigurationPanel() {
                return showPanel(configTable);
            }

            @Override
            public boolean showEngineSelectionPanel() {
                return showPanel(selectEngineWidgetContainer);
            }

            @Override
            public boolean showAgentSelectionPanel() {
                return showPanel(selectAgentsWidgetContainer);
            }

            @Override
            public boolean showResponseTimePanel() {
                return showPanel(responseTimeScrollPanel);
            }

            // getWidgetIndex returns -1 for a widget that is not in the stack, so a removed
            // section is reported as false rather than shown.
            private boolean showPanel(Widget widget) {
                if (checkWidgetAddedToPanel(widget)) {
                    stackPanel.showWidget(widget);
                    return true;
                } else {
                    return false;
                }
            }

            private boolean checkWidgetAddedToPanel(Widget widget) {
                return stackPanel.getWidgetIndex(widget) > -1;
            }
        };
    }

    public Button getOkButton() {
        return okButton;
    }

    /**
     * Lays out the deck and stack at once; animate(0) applies the pending stack layout with no
     * animation.
     */
    public void forceLayout() {
        deck.forceLayout();
        stackPanel.forceLayout();
        stackPanel.animate(0);
    }

    /**
     * Both selection models report to this dialog; the version lists are built lazily, once per
     * name node, when the browser asks for them.
     */
    private void initialiseStubsBrowser(Set<StubDefinition> stubs) {
        StubsDataProvider stubsDataProvider = new StubsDataProvider(stubs);

        stubNameSelectionModel = stubsBrowser.getStubNamesSelectionModel();
        stubVersionSelectionModel = stubsBrowser.getStubVersionsSelectionModel();

        stubNameSelectionModel.addSelectionChangeHandler(this);
        stubVersionSelectionModel.addSelectionChangeHandler(this);

        stubsBrowser.setStubNamesData(stubsDataProvider);
        // A single stub name is selected automatically; with zero names or several, the user must
        // choose.
        selectFirstIfOnly(stubsDataProvider, stubNameSelectionModel);
        // selects the only version of a stub name when its versions are requested
        stubsBrowser.setStubVersionsData(new StubBrowser.DataProviderProvider<StubDefinitionNameNode, StubDefinition>() {

            @Override
            public AbstractDataProvider<StubDefinition> getDataProvider(StubDefinitionNameNode parentNode) {
                // Each time a name node's versions are requested, a single version is selected
                // automatically, which lets the selection model raise a change event that refills
                // the per-stub widgets.
                ListDataProvider<StubDefinition> versionsDataProvider = stubsDataProvider
                        .getVersionsDataProvider(parentNode);
                selectFirstIfOnly(versionsDataProvider, stubVersionSelectionModel);
                return versionsDataProvider;
            }
        });
    }

    /**
     * Example: a list holding only one item selects it; an empty list or a list of two leaves the
     * selection unchanged.
     */
    private <T> void selectFirstIfOnly(ListDataProvider<T> dataProvider, SingleSelectionModel<T> selectionModel) {
        List<T> data = dataProvider.getList();
        if (data.size() == 1) {
            selectionModel.setSelected(data.get(0), true);
        }
    }

    //
    // receives a selection of a stub name or version, and updates
    // the UI with the information.
    //
    @Override
    public void onSelectionChange(SelectionChangeEvent event) {
        // A selected version wins over a selected name. A version fills the heading with its
        // toString and refills all per-stub widgets; otherwise the heading shows the name node's
        // name or a none-selected text, and the widgets keep their previous content.
        String stubLabelPrefix;
        StubDefinition selectedStub = stubVersionSelectionModel.getSelectedObject();
        if (selectedStub != null) {
            stubLabelPrefix = selectedStub.toString();

            // Null for database stubs, so their tags and behaviours are never shown.
            if (stubConfigDataProvider != null) {
                stubConfigDataProvider.setData(selectedStub.getTags(), selectedStub.getBehaviours(),
                        selectedStub.getPerformanceOptimisationState(), selectedStub.getWorkerThreadCount());
            }

            // Each version choice resets the response time to as-published with zero bounds, which
            // startStub treats as no override.
            ResponseTime defaultResponseTime = new ResponseTime(ResponseDistributionName.AS_PUBLISHED, 0L, 0L);
            if (responseTimeWidget != null) {
                responseTimeWidget.setResponseTime(defaultResponseTime);
            }

            List<EnvironmentTask> environmentTasks = selectedStub.getEnvironmentTasks();
            environmentTasksWidget.setEnvironmentTasks(environmentTasks);

            // Gives the pass-through widget whatever events the map holds for this stub's UUID.
            passThroughWidget.setEvents(events.get(selectedStub.getUuid()));

        } else {
            StubDefinitionNameNode selectedStubNameNode = stubNameSelectionModel.getSelectedObject();
            if (selectedStubNameNode == null) {
                stubLabelPrefix = ghMessages.startStubDialog_noneSelected();
            } else {
                stubLabelPrefix = selectedStubNameNode.getName();
            }
        }

        stubNameLabel.setText(stubLabelPrefix);

    }

    /**
     * Pressing Enter in the label box acts like pressing OK, so validation and start can be run
     * from the keyboard.
     */
    @UiHandler("stubLabel")
    void returnPressed(KeyUpEvent event) {
        if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
            okButtonClicked();
        }
    }

    @UiHandler("okButton")
    void okButtonClicked(ClickEvent event) {
        okButtonClicked();
    }

    /**
     * Shared by the click and Enter handlers; the stub is started only when every check passes.
     */
    public void okButtonClicked() {
        StubDefinition stub = stubVersionSelectionModel.getSelectedObject();

        boolean validated = validateStubConfiguration(stub);

        if (validated) {
            startStub(stub);
        }
    }

    /**
     * With no version selected, shows the browser section, alerts the user and stops. Otherwise
     * every widget is asked for its action up front, and the actions are resolved in the order
     * agents, engine, config (non-database only), response time.
     */
    private boolean validateStubConfiguration(StubDefinition stub) {
        if (stub == null) {
            stackPanel.showWidget(stubBrowserContainer);
            new AlertDialog(ghMessages.startStubDialog_invalidConfiguration(),
                    ghMessages.startStubDialog_selectStubToStart());
            return false;
        }

        List<StubStartValidationAction> validationActions = new LinkedList<StubStartValidationAction>();
        validationActions.add(selectAgentsWidget.validateConfiguration());
        validationActions.add(selectEngineWidget.validateConfiguration());
        if (stubConfigDataProvider != null) {
            validationActions.add(stubConfigDataProvider.validateConfiguration());
        }
        validationActions.add(responseTimeWidget.validateConfiguration());

        // The first failing action ends the loop, so only one problem panel is shown per attempt.
        // For example, if the engine and the config both fail, only the engine's resolve runs.
        for (StubStartValidationAction validationAction : validationActions) {
            if (!validationAction.resolve(panelNavigator)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects every setting into one StubConfigurationDetails, wraps it with the agent and engine
     * criteria, and passes it to the callback.
     */
    private void startStub(StubDefinition stub) {

        if (callback != null) {

            StubDefinitionId stubId = new StubDefinitionId(environmentId, stub.getUniqueProjectId(), stub.getUuid());

            LogLevel logLevel = null;
            StubDisablePerformanceOptimisationStateDetails performanceOptimisationState = null;
            StubWorkerThreadCountDetails workerThreadCount = null;

            Set<StubInputTagDetails> inputTagValues;
            List<Triple<String, BehaviourParameterDetails, String>> behaviourParameterValues;

            // Only non-database stubs have config values; otherwise the request carries an empty
            // tag set and behaviour list, and a null log level, performance state and thread
            // count.
            if (stubConfigDataProvider != null) {
                inputTagValues = stubConfigDataProvider.getInputTagValues();
                behaviourParameterValues = stubConfigDataProvider.getBehaviourParameterValues();

                logLevel = stubConfigDataProvider.getLogLevel();

                // null when not overridden
                Boolean perfOpDisabled = stubConfigDataProvider.isPerformanceOptimisationDisabled();
                if (perfOpDisabled != null) {
                    // Wrapped only when an override exists, so an unset option stays null in the
                    // request.
                    performanceOptimisationState = new StubDisablePerformanceOptimisationStateDetails(perfOpDisabled);
                }

                // null when not overridden
                String workerThreadCountValue = stubConfigDataProvider.getThreadWorkerCount();
                if (workerThreadCountValue != null) {
                    workerThreadCount = new StubWorkerThreadCountDetails(workerThreadCountValue);
                }

            } else {
                inputTagValues = Collections.emptySet();
                behaviourParameterValues = new ArrayList<Triple<String, BehaviourParameterDetails, String>>(0);
            }

            // A missing events entry becomes an empty list, so the request never carries null
            // events.
            List<WireEvent> stubEvents = events.get(stub.getUuid());
            if (stubEvents == null) {
                stubEvents = Collections.emptyList();
            }

            ResponseTimeDetails wireResponseTime = null;
            ResponseTime responseTime = responseTimeWidget.getResponseTime();
            // AS_PUBLISHED means no override and leaves wireResponseTime null; any other
            // distribution is converted by StubDefinitionFactory.
            if (responseTime.getType() != ResponseDistributionName.AS_PUBLISHED) {
                wireResponseTime = StubDefinitionFactory.convertResponseTime(responseTime);
            }

            // The label box text, whether generated or typed, is sent as the group.
            String group = stubLabel.getText();
            AgentGroupCriteria agentCriteria = selectAgentsWidget.getAgentCriteria();
            EngineCriteria engineCriteria = selectEngineWidget.getEngineCriteria();

            StubConfigurationDetails stubConfiguration = new StubConfigurationDetails(stubId, inputTagValues,
                    behaviourParameterValues, logLevel, performanceOptimisationState, workerThreadCount,
                    wireResponseTime, stubEvents, group);

            StubDeploymentDescriptorGroup deploymentGroup = new StubDeploymentDescriptorGroup(agentCriteria,
                    engineCriteria, stubConfiguration);

            // The form stays open here; it is hidden only when onStartStubResult reports success.
            callback.startStubs(deploymentGroup);
        }
    }

    /**
     * Holds the configuration groups for the selected version and shows them in the
     * StubConfigWidget. setData rebuilds every group, and the getters read the user's current
     * values. addDisplay must be called before setData, because clear and refresh use the widget.
     */
    private static final class StubConfigDataProviderImplementation implements StubConfigDataProvider {

        private StubConfigWidget stubConfigWidget;

        /**
         * Null until the first setData; getInputTagValues returns an empty set until then.
         */
        private List<ConfigRow<InputTagDefinition>> inputTagRows;

        /**
         * One group per behaviour of the current version; emptied on each setData after its label
         * contributions are removed.
         */
        private final List<DefaultConfigGroup<BehaviourParameter>> behaviourGroups = new LinkedList<DefaultConfigGroup<BehaviourParameter>>();

        private DefaultConfigGroup<InputTagDefinition> inputTagsGroup;

        private LogConfigGroup logConfigGroup;

        private PerformanceConfigGroup performanceGroup;

        private final StubLabelUpdater stubLabelNotifier;

        public StubConfigDataProviderImplementation(StubLabelUpdater stubLabelNotifier) {
            this.stubLabelNotifier = stubLabelNotifier;
        }

        @Override
        public void addDisplay(StubConfigWidget behavioursTable) {
            this.stubConfigWidget = behavioursTable;
        }

        /**
         * Builds one detail per input tag row from its name and current value, with null as the
         * third argument.
         */
        public Set<StubInputTagDetails> getInputTagValues() {
            if (inputTagRows != null) {
                Set<StubInputTagDetails> out = new HashSet<StubInputTagDetails>();
                for (ConfigRow<InputTagDefinition> row : inputTagRows) {
                    out.add(new StubInputTagDetails(row.getName(), row.getValue(), null));
                }
                return out;
            } else {
                return Collections.emptySet();
            }
        }

        /**
         * Flattens the groups into one triple per parameter row: the group name, details holding
         * only the parameter key, and the row value. Example: behaviour B with parameters k1=v1
         * and k2=v2 gives (B, k1, v1) then (B, k2, v2).
         */
        public List<Triple<String, BehaviourParameterDetails, String>> getBehaviourParameterValues() {
            final List<Triple<String, BehaviourParameterDetails, String>> list = new LinkedList<Triple<String, BehaviourParameterDetails, String>>();

            for (DefaultConfigGroup<BehaviourParameter> behaviourGroup : behaviourGroups) {
                for (ConfigRow<BehaviourParameter> row : behaviourGroup.getParameterRows()) {
                    BehaviourParameter behaviourParameter = row.getParameterDefinition();
                    BehaviourParameterDetails behaviourParameterDetails = new BehaviourParameterDetails(
                            behaviourParameter.getKey(), null, null);
                    Triple<String, BehaviourParameterDetails, String> triple = new Triple<String, BehaviourParameterDetails, String>(
                            behaviourGroup.getName(), behaviourParameterDetails, row.getValue());
                    list.add(triple);
                }
            }
            return list;
        }

        /**
         * Reads the log widget built by createLogConfigGroup, so it is only usable after setData.
         */
        public LogLevel getLogLevel() {
            LogConfigWidget logWidget = logConfigGroup.getLogConfigWidget();
            return logWidget.getLogLevel();
        }

        /**
         * Reads the override from the performance widget built in setData; there is no group
         * before the first setData.
         */
        public Boolean isPerformanceOptimisationDisabled() {
            PerformanceConfigWidget perfWidget = performanceGroup.getPerformanceConfigWidget();
            return perfWidget.getOverriddenPerformanceOptimisationsDisabledState();
        }

        /**
         * Same dependency on setData; returns the widget's overridden worker count.
         */
        public String getThreadWorkerCount() {
            PerformanceConfigWidget perfWidget = performanceGroup.getPerformanceConfigWidget();
            return perfWidget.getOverriddenWorkerThreadCount();
        }

        /**
         * Order matters: clear removes the old groups' label contributions before their fields are
         * replaced, the groups are rebuilt, and refresh adds them to the widget and selects input
         * tags.
         */
        public void setData(final List<InputTagDefinition> inputTags, final List<Behaviour> behaviours,
                            StubDisablePerformanceOptimisationState perfOpState, StubWorkerThreadCount workerCount) {
            clear();
            addInputTags(inputTags);
            addBehaviours(behaviours);
            createPerformanceConfigGroup(perfOpState, workerCount);
            createLogConfigGroup();
            refresh();
        }

        /**
         * Only the performance widget is checked; its validateInput returns error text or null.
         * The returned action keeps the message, and when resolved it opens the configuration
         * section, selects the performance group, shows an alert and stops the start.
         */
        public StubStartValidationAction validateConfiguration() {
            final String performanceConfigValidationError = performanceGroup.getPerformanceConfigWidget()
                    .validateInput();
            if (performanceConfigValidationError != null) {
                return new StubStartValidationAction() {

                    @Override
                    public boolean resolve(StartStubPanelNavigator navigator) {
                        navigator.showConfigurationPanel();
                        stubConfigWidget.selectGroup(performanceGroup);

                        AlertDialog alert = AlertDialog
                                .create(ghMessages
                                        .stubConfigDataProviderImplementation_stubConfigurationInvalidAlertCaption(),
                                        performanceConfigValidationError);
                        alert.center();

                        return false;
                    }
                };
            } else {
                return StubStartValidationAction.SUCCESS_ACTION;
            }
        }

        /**
         * removeLabelContributors must run before behaviourGroups is cleared, because it reads
         * that list.
         */
        private void clear() {
            removeLabelContributors();
            stubConfigWidget.clear();
            behaviourGroups.clear();
        }

        /**
         * Gathers the input tag group, the log and performance widgets, and every behaviour group,
         * and withdraws all their label contributions together. The log and performance widgets
         * are skipped when their groups have not been built yet.
         */
        private void removeLabelContributors() {
            Collection<StubLabelContributor> contributors = new LinkedList<StubLabelContributor>();

            contributors.add(inputTagsGroup);
            if (logConfigGroup != null) {
                contributors.add(logConfigGroup.getLogConfigWidget());
            }
            if (performanceGroup != null) {
                contributors.add(performanceGroup.getPerformanceConfigWidget());
            }
            for (DefaultConfigGroup<BehaviourParameter> behaviourGroup : behaviourGroups) {
                contributors.add(behaviourGroup);
            }
            stubLabelNotifier.removeLabelContributions(contributors);
        }

        /**
         * Adds the groups in display order (input tags, behaviours, logging, performance), then
         * selects the input tags group.
         */
        public void refresh() {
            stubConfigWidget.addConfigGroup(inputTagsGroup);
            stubConfigWidget.addConfigGroupList(behaviourGroups);
            stubConfigWidget.addConfigGroup(logConfigGroup);
            stubConfigWidget.addConfigGroup(performanceGroup);

            stubConfigWidget.selectGroup(inputTagsGroup);
        }

        /**
         * One row per tag definition; the same list is passed to the group and kept in
         * inputTagRows, which getInputTagValues later reads.
         */
        public void addInputTags(final List<InputTagDefinition> inputTags) {
            inputTagRows = new ArrayList<ConfigRow<InputTagDefinition>>(inputTags.size());
            for (InputTagDefinition tagDefinition : inputTags) {
                final ConfigRow<InputTagDefinition> configRow = new ConfigRow<InputTagDefinition>(tagDefinition);
                inputTagRows.add(configRow);
            }

            inputTagsGroup = new DefaultConfigGroup<InputTagDefinition>(INPUT_TAGS_CONFIG_NAME, null, inputTagRows);
            inputTagsGroup.setStubLabelUpdateNotifier(stubLabelNotifier);
        }

        /**
         * Appends one group per behaviour, named after it and given its type, with one row per
         * parameter, each group registered with the label updater.
         */
        public void addBehaviours(final List<Behaviour> behaviours) {
            for (Behaviour behaviour : behaviours) {
                final List<ConfigRow<BehaviourParameter>> parameters = CollectionUtils.transform(
                        behaviour.getParameters(),
                        new Function<BehaviourParameter, ConfigRow<BehaviourParameter>>() {

                            @Override
                            public ConfigRow<BehaviourParameter> apply(BehaviourParameter parameter) {
                                return new ConfigRow<BehaviourParameter>(parameter);
                            }

                        });
                DefaultConfigGroup<BehaviourParameter> behaviourGroup = new DefaultConfigGroup<BehaviourParameter>(
                        behaviour.getName(), behaviour.getType(), parameters);
                behaviourGroup.setStubLabelUpdateNotifier(stubLabelNotifier);
                behaviourGroups.add(behaviourGroup);
            }
        }

        /**
         * A null state or count means no published default, and that null is passed on to the
         * widget.
         */
        private void createPerformanceConfigGroup(StubDisablePerformanceOptimisationState perfOpState,
                                                  StubWorkerThreadCount workerCount) {
            Boolean perfOpStateDefault = perfOpState == null ? null : perfOpState.isOptimisationDisabled();
            String workerCountDefault = workerCount == null ? null : workerCount.getWorkerThreadCount();
            PerformanceConfigWidget perfWidget = new PerformanceConfigWidget(perfOpStateDefault, workerCountDefault);
            perfWidget.setStubLabelUpdateNotifier(stubLabelNotifier);
            performanceGroup = new PerformanceConfigGroup(PERFORMANCE_CONFIG_NAME, null, perfWidget);
        }

        /**
         * A new log widget is made on each setData and registered with the label updater.
         */
        private void createLogConfigGroup() {
            LogConfigWidget logConfWidget = new LogConfigWidget();
            logConfWidget.setStubLabelUpdateNotifier(stubLabelNotifier);
            logConfigGroup = new LogConfigGroup(LOGGING_CONFIG_NAME, null, logConfWidget);
        }

    }

    /**
     * Success hides the host dialog if there is one; on failure the form stays open with the
     * agents section shown and a centred problems dialog.
     */
    public void onStartStubResult(AgentSelectionSummary agentSelectionSummary,
                                  AgentSelectionProblemsDialogCallback callback) {
        if (agentSelectionSummary.isSuccess()) {
            hideIfInDialog();
        } else {
            // Show the agent selection panel along with the problems
            stackPanel.showWidget(selectAgentsWidgetContainer);
            AgentSelectionProblemsDialog.forStub(agentSelectionSummary, callback).center();
        }
    }

    @Override
    public void stubLabelUpdated(String updatedLabel) {
        if (stubConfigDataProvider != null && !customStubLabel) {
            stubLabel.setText(updatedLabel);
        }
    }

    /**
     * The first change marks the label as custom. A later change that leaves only whitespace
     * returns to generated mode and asks the updater to send the label again, which refills the
     * box. Example: typing "foo" sets custom; clearing it to "  " restores the generated label. A
     * non-blank change while custom changes nothing.
     */
    @Override
    public void onChange(ChangeEvent event) {
        // if custom stubLabel exists, then ignore changes from other sources
        if (!customStubLabel) {
            customStubLabel = true;
        } else if (stubLabel.getText().trim().equals("")) {
            // UNLESS the custom text field is empty
            customStubLabel = false;
            if (stubLabelUpdater != null) {
                stubLabelUpdater.notifyLabelUpdateListeners();
            }
        }
    }

    @Override
    public void onResize() {

        Log.trace("Entering: StartStubDialog.onResize()");

        super.onResize();

        String top = stubsBrowser.getElement().getStyle().getTop();
        Log.debug("StubsBrowser.top: " + top);

        if (top.startsWith("0")) {
            Log.debug("Forcing layout of StartStubDialog as StubsBrowser is at incorrect position");
            forceLayout();
        }

        Log.trace("Exiting: StartStubDialog.onResize()");

    }

    /**
     * Only a form hosted in a dialog can hide itself; a standalone form stays visible.
     */
    private void hideIfInDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

}
