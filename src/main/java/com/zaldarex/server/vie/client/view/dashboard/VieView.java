/*
 * Builds the GWT dashboard screen. It has a data grid of dashboard rows with seven columns, a
 * south agents panel that can be resized or hidden, an environment-lock banner, and toolbar
 * buttons for locking, scenarios, stopping stubs and toggling views. Nearly every user action is
 * forwarded to the injected presenter, and the presenter calls back into this view to open
 * dialogs, show results and manage a progress dialog. The data provider feeds rows to the grid and
 * reports environment changes through environmentChanged, which redraws the lock banner and
 * buttons. start() creates the toolbar buttons and stop-all command that setDataProvider and
 * environmentChanged then dereference, so start() has to run before either.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.cellview.client.TextHeader;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HeaderPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.SplitLayoutPanel;
import com.google.gwt.user.client.ui.ToggleButton;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DateFormatter;
import com.zaldarex.server.container.client.commands.CommandColumn;
import com.zaldarex.server.container.client.view.IMainWindow;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.client.widget.CommandImageButton;
import com.zaldarex.server.container.client.widget.celltable.ClickableCellListener;
import com.zaldarex.server.container.client.widget.celltable.RtcpDataGrid;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLock;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.client.Resources;
import com.zaldarex.server.vie.client.VieClient;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitor;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabasesVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Scenario;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.ScenariosVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperationStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Stubbable;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.AbstractDashboardRowCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.ManageScenariosCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.SaveNewScenarioCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StartScenarioCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StartStubCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopAllStubsCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopScenariosCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopStubCommand;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.presenter.DashboardDataProvider;
import com.zaldarex.server.vie.client.presenter.HideUnstubbedBranchesListener;
import com.zaldarex.server.vie.client.view.dialog.AgentSelectionProblemsDialog;
import com.zaldarex.server.vie.client.view.dialog.AgentSelectionProblemsDialogCallback;
import com.zaldarex.server.vie.client.view.dialog.CloneStubInstanceDialog;
import com.zaldarex.server.vie.client.view.dialog.EnvironmentLockInfoDialog;
import com.zaldarex.server.vie.client.view.dialog.LockEnvironmentDialog;
import com.zaldarex.server.vie.client.view.dialog.ManageScenariosDialog;
import com.zaldarex.server.vie.client.view.dialog.RequestingEnvironmentUnlockStatusDialog;
import com.zaldarex.server.vie.client.view.dialog.StartScenarioDialog;
import com.zaldarex.server.vie.client.view.dialog.StartStubDialog;
import com.zaldarex.server.vie.client.view.dialog.StartStubDialogCallback;
import com.zaldarex.server.vie.client.view.dialog.StubDefinitionStartupDetails;
import com.zaldarex.server.vie.client.view.dialog.responsetime.ChangeResponseTimeDialog;
import com.zaldarex.server.vie.client.view.dialog.responsetime.ChangeResponseTimeDialogCallback;
import com.zaldarex.server.vie.client.widget.AbstractDashboardRowMenu;
import com.zaldarex.server.vie.client.widget.AgentsPanel;
import com.zaldarex.server.vie.client.widget.ComponentMenu;
import com.zaldarex.server.vie.client.widget.ComponentMenuCallback;
import com.zaldarex.server.vie.client.widget.OperationMenu;
import com.zaldarex.server.vie.client.widget.OperationMenuCallback;
import com.zaldarex.server.vie.client.widget.ScenarioMenu;
import com.zaldarex.server.vie.client.widget.StubMenu;
import com.zaldarex.server.vie.client.widget.StubMenuCallback;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;
import com.zaldarex.server.vie.shared.datamodel.KnownMetricTypes;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The view is itself the callback object for the grid, cell clicks, the row menus, the stub
 * dialogs and the data provider. Menus and dialogs built here receive this instance and call
 * straight back into it.
 */
public class VieView extends ResizeComposite implements IVieView,
        Function<Integer, String>, StartStubDialogCallback,
        ActionColumnListener<Stubbable>, StubMenuCallback,
        ChangeResponseTimeDialogCallback, ComponentMenuCallback,
        StartStubCommand.StartStubCommandCallback, OperationMenuCallback,
        ClickableCellListener<DashboardRow>,
        DashboardDataProvider.EnvironmentChangeListener,
        CloneStubInstanceDialog.CloneStubInstanceDialogCallback, HideUnstubbedBranchesListener {

    /**
     * Localized message bundle created by deferred binding and shared by all instances; every
     * user-visible string in this view comes from it.
     */
    private static final GHMessages ghMessages = GWT
            .create(GHMessages.class);

    /**
     * Metric columns are handled, handled-since-reset and status, at indexes 4, 5 and 6;
     * COLUMN_COUNT works out to 4 + 3 = 7, matching the seven addColumn calls in the constructor.
     */
    private static final int FIRST_METRIC_COLUMN_INDEX = 4;
    private static final int ACTION_COLUMN_INDEX = 3;
    private static final int METRIC_COLUMN_COUNT = 3;
    private static final int COLUMN_COUNT = FIRST_METRIC_COLUMN_INDEX + METRIC_COLUMN_COUNT;

    private static final Binder binder = GWT.create(Binder.class);
    private static final Resources vieResources = GWT
            .create(Resources.class);

    /**
     * Provided rather than created by the binder, so the constructor must assign it before
     * createAndBindUi; the binder then places this exact instance in the layout.
     */
    @UiField(provided = true)
    RtcpDataGrid<DashboardRow> dashboardTable;

    /**
     * Container for the agents deck; its height inside the split panel decides whether the agents
     * area is visible.
     */
    @UiField
    SimplePanel southPanel;
    /**
     * Provided because the constructor builds it as an anonymous subclass whose onResize keeps the
     * show-agents toggle in step with the panel height.
     */
    @UiField(provided = true)
    SplitLayoutPanel dockLayoutPanel;

    @UiField
    AgentsPanel agentPanel;
    @UiField
    Label noAgentsLabel;
    /**
     * Shows either agentPanel or noAgentsLabel, depending on whether showAgents received any
     * agents.
     */
    @UiField
    DeckLayoutPanel agentPanelDeck;

    /**
     * Placed into the header of headerPanel only while the environment is locked;
     * environmentChanged also toggles its visibility.
     */
    @UiField
    HTMLPanel environmentLockedBanner;

    /**
     * Placed into the footer of headerPanel by isHiddenRowsMessageVisible; its link and close
     * images have their own UiHandler methods.
     */
    @UiField
    Panel unstubbedBranchesHiddenMessage;

    @UiField
    Image unstubbedBranchesHiddenMessageLink;

    @UiField
    Image unstubbedBranchesHiddenMessageCloseButton;

    @UiField
    HeaderPanel headerPanel;

    @UiField
    Image moreInfoButton;

    @UiField
    Image unlockBannerButton;

    @UiField
    HTMLPanel environmentLockedMsg;

    /**
     * Its HTML is filled from the message bundle in the constructor, after binding has injected
     * it.
     */
    @UiField
    HTMLPanel noStrubsPublishedMsg;

    /**
     * Supplies the shared button bar that start() fills and stop() empties.
     */
    private final IMainWindow mainWindow;
    /**
     * The toolbar widgets and the stop-all command are null until start() creates them.
     */
    private ToggleButton showAgentsButton;
    private ToggleButton showUnstubbedBranchesButton;
    private CommandImageButton<Void> stopAllStubsButton;
    private StopAllStubsCommand stopAllStubsCommand;

    private IVieView.Presenter presenter;

    /**
     * Non-null only while a progress dialog is on screen, so at most one is shown at a time.
     */
    private ProgressDialog progressDialog;

    private Image lockEnvironmentButton;
    private final DateFormatter dateFormatter;

    /**
     * Last domain and environment passed to environmentChanged; null until the first call; lock
     * dialogs, start-stub dialogs and scenario commands read them.
     */
    private DomainDetails domain;

    private EnvironmentDetails environment;

    /**
     * Non-null only while an unlock-request status dialog is open; its close handler clears the
     * field, and the presenter callbacks check it before forwarding.
     */
    private RequestingEnvironmentUnlockStatusDialog unlockStatusDialog;

    private Image scenariosButton;
    /**
     * Created on first use and then reused; later calls only refresh its scenario list.
     */
    private ManageScenariosDialog manageScenariosDialog;
    /**
     * Set by the presenter and read each time a ScenariosMenu is built; a menu keeps the list it
     * was given.
     */
    private List<ScenarioReference> runningScenarios;
    private DashboardDataProvider dataProvider;
    /**
     * The most recently opened start-stub dialog panel; onStubStartResult sends the agent
     * selection result to it.
     */
    private StartStubDialog startStubDialogPanel;
    /**
     * The most recently opened clone dialog; onCloneStubResult forwards results only when one
     * exists.
     */
    private CloneStubInstanceDialog cloneStubInstanceDialog;

    interface Binder
            extends UiBinder<Widget, VieView> {
    }

    /**
     * Order matters here: the provided grid and split panel are created first, then the UI is
     * bound, and only after that can bound fields such as noStrubsPublishedMsg and southPanel be
     * used for columns and sizes.
     */
    public VieView(IMainWindow mainWindow, DateFormatter dateFormatter) {
        this.mainWindow = mainWindow;
        this.dateFormatter = dateFormatter;
        // The grid receives this view, which implements both the column-class Function and the
        // clickable-cell listener used by the grid.
        dashboardTable = new RtcpDataGrid<DashboardRow>(this);
        dashboardTable.setMinimumTableWidth(750, Style.Unit.PX);
        dockLayoutPanel = new SplitLayoutPanel() {
            @Override
            public void onResize() {
                // Resizing can change the south panel height, for example when the user drags the
                // splitter, so the toggle is set down whenever the panel has any height.
                super.onResize();

                // Both can be null here: showAgentsButton until start() runs, and southPanel until
                // binding completes.
                if (showAgentsButton != null && southPanel != null) {
                    showAgentsButton
                            .setDown(southPanel.getOffsetHeight() > 0);
                }
            }
        };
        // After this call every @UiField member is populated and the widget tree is attached to
        // this composite.
        initWidget(binder.createAndBindUi(this));
        noStrubsPublishedMsg.getElement().setInnerHTML(
                ghMessages.vieView_noStrubsPublishedMsg());
        // Each column is a separate class that receives this view so it can report clicks and
        // start-stub requests back to it; the three metric columns differ only by metric type.
        NameColumn nameColumn = new NameColumn(this);
        SatisfiedByColumn satisfiedByColumn = new SatisfiedByColumn(this);
        ActionColumn actionColumn = new ActionColumn(this);
        CommandColumn<DashboardRow> startStubColumn = new StartStubColumn(
                this);
        MetricColumn handledColumn = new MetricColumn(
                KnownMetricTypes.HANDLED_COUNT);
        MetricColumn handledSinceResetColumn = new MetricColumn(
                KnownMetricTypes.HANDLED_SINCE_RESET);
        MetricColumn statusColumn = new MetricColumn(
                KnownMetricTypes.STATUS);

        Header<String> satisfiedBy = new TextHeader(
                ghMessages.vieView_satisfiedBy());

        // number of columns must match COLUMN_COUNT
        dashboardTable.addColumn(nameColumn, ghMessages.vieView_name());
        // The same satisfiedBy header instance is given to the satisfied-by, action and start-stub
        // columns.
        dashboardTable.addColumn(satisfiedByColumn, satisfiedBy);
        dashboardTable.addColumn(actionColumn, satisfiedBy);
        dashboardTable.addColumn(startStubColumn, satisfiedBy);
        dashboardTable.addColumn(handledColumn,
                ghMessages.vieView_handled());
        // appendEscapedLines escapes the message text and turns its newlines into line breaks, so
        // this header can span several lines.
        dashboardTable
                .addColumn(
                        handledSinceResetColumn,
                        new SafeHtmlBuilder().appendEscapedLines(
                                ghMessages.vieView_subceReset())
                                .toSafeHtml());
        dashboardTable.addColumn(statusColumn,
                ghMessages.vieView_status());
        // Widths mix percentages with fixed pixel sizes for the narrow icon columns; the
        // satisfied-by column gets no width here.
        dashboardTable.setColumnWidth(nameColumn, "20%");
        dashboardTable.setColumnWidth(actionColumn, "19px");
        dashboardTable.setColumnWidth(startStubColumn, "25px");
        dashboardTable.setColumnWidth(handledColumn, "10%");
        dashboardTable.setColumnWidth(handledSinceResetColumn, "10%");
        dashboardTable.setColumnWidth(statusColumn, "10%");
        // The agents area starts collapsed at height 0, and splitter dragging cannot make it
        // smaller than 200 pixels once it is open; setAgentsVisible uses the same 200 and 0.
        dockLayoutPanel.setWidgetMinSize(southPanel, 200);
        dockLayoutPanel.setWidgetSize(southPanel, 0);
    }

    @Override
    public void setPresenter(IVieView.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setDataProvider(DashboardDataProvider dataProvider) {
        // Registers for environment changes and hidden-branch changes, then attaches the grid so
        // the provider can push rows into it.
        this.dataProvider = dataProvider;
        dataProvider.addEnvironmentChangeListener(this);
        dataProvider.setHideUnstubbedBranchesListener(this);
        dataProvider.addDataDisplay(dashboardTable);
        // Syncs the toggle with the provider's current flag; this dereferences
        // showUnstubbedBranchesButton, which exists only after start().
        onHideUnstubbedBranchesChanged(dataProvider
                .getHideUnstubbedBranches());
    }

    @Override
    public void start() {
        // Adds five toolbar buttons in order: lock or unlock, scenarios menu, stop all stubs, show
        // unstubbed branches, show agents.
        lockEnvironmentButton = mainWindow.getButtonBar().addImageButton(
                vieResources.lockIcon(), new ClickHandler() {

                    @Override
                    public void onClick(ClickEvent event) {
                        // The same button either locks or unlocks, based on the environment stored
                        // by the last environmentChanged call.
                        if (environment.lock != null) {
                            unlockEnvironment();
                        } else {
                            final LockEnvironmentDialog dialog = new LockEnvironmentDialog(
                                    domain, environment);
                            dialog.addCloseHandler(new CloseHandler<PopupPanel>() {

                                @Override
                                public void onClose(
                                        CloseEvent<PopupPanel> event) {
                                    // The lock request goes to the presenter only when the dialog
                                    // closes without being cancelled.
                                    if (dialog.isCancelled()) {
                                        // do nothing
                                    } else {
                                        presenter.lockEnvironment(dialog
                                                .getNewLockDetails());
                                    }
                                }
                            });
                            dialog.center();
                        }
                    }
                });

        scenariosButton = mainWindow.getButtonBar().addImageButton(
                Client.getResources().scenarioDropDown(),
                new ScenariosMenuClickHandler());

        // Starts with whatever environment is stored now, which may still be null;
        // environmentChanged updates it later through setEnvironment.
        stopAllStubsCommand = new StopAllStubsCommand(environment,
                new StopAllStubsCommand.StopAllStubsCallback() {

                    @Override
                    public void stopAllStubs(Stubbable target) {
                        // Toolbar stop-all ignores the target row and calls the presenter's
                        // no-argument stopAllStubs, unlike this class's stopAllStubs(Stubbable),
                        // which works per component or operation.
                        presenter.stopAllStubs();
                    }
                });
        stopAllStubsButton = mainWindow.getButtonBar().addButton(
                stopAllStubsCommand, null);

        showUnstubbedBranchesButton = mainWindow
                .getButtonBar()
                .addToggleButton(
                        VieClient.getResources()
                                .showUnstubbedBranches(),
                        new ClickHandler() {

                            @Override
                            public void onClick(ClickEvent event) {
                                // The toggle means "show", so the presenter gets the inverse:
                                // pressing the button down gives isDown true and then
                                // hideUnstubbedBranches(false).
                                boolean showUnstubbedBranches = showUnstubbedBranchesButton
                                        .isDown();
                                presenter.hideUnstubbedBranches(!showUnstubbedBranches);
                            }

                        });
        showUnstubbedBranchesButton
                .setTitle(ghMessages.vieView_showUnstubbedBranchesTooltip());

        showAgentsButton = mainWindow.getButtonBar().addToggleButton(
                ghMessages.vieView_showAgents(), new ClickHandler() {

                    @Override
                    public void onClick(ClickEvent event) {
                        // Passes the new toggle state to the presenter; setAgentsVisible then
                        // resizes the south panel to match.
                        presenter.showAgentsClicked(showAgentsButton
                                .isDown());
                    }

                });
        // Replays the stored environment so the newly created lock button and stop-all command
        // reflect it.
        if (domain != null && environment != null) {
            environmentChanged(domain, environment);
        }
    }

    @Override
    public void stop() {
        // Removes every button that start() added to the shared bar.
        mainWindow.getButtonBar().removeAllButtons();
    }

    /**
     * Returns the CSS class names for the cells of a column.
     * 
     * @param input
     *            the column index.
     */
    @Override
    public String apply(Integer input) {

        // A null column index yields an empty class string.
        if (input == null) {
            return "";
        }

        // Traces: index 6 is metric and last, so it gets the standard cell class; index 4 or 5
        // gets the alternate class plus the numeric metric class; index 3 gets the alternate class
        // plus the action column class; indexes 0 to 2 get the standard class.
        boolean isMetricCol = input >= FIRST_METRIC_COLUMN_INDEX;
        boolean isLastStarndardCol = input == ACTION_COLUMN_INDEX;
        boolean isLastCol = input == COLUMN_COUNT - 1;
        String className;

        if (isLastStarndardCol || isMetricCol) {

            // The last column gets the standard class even though it is a metric column, and it
            // does not receive the numeric metric class.
            if (isLastCol) {
                className = Client.getResources().customDataGridResources().dataGridStyle()
                    .dataGridStandardCell();
            } else {
                className = Client.getResources().customDataGridResources().dataGridStyle()
                        .dataGridAlternateCell();
                if (isMetricCol) {
                    className = className
                            + " "
                            + VieClient.getResources().style()
                                    .numericMetricColumn();
                }
            }
        } else {
            className = Client.getResources().customDataGridResources().dataGridStyle()
                    .dataGridStandardCell();

        }

        // Appended after the branch above, so index 3 always ends up with the alternate class
        // followed by the action column class.
        if (input == ACTION_COLUMN_INDEX) {
            className = className
                    + " "
                    + VieClient.getResources().style().actionColumn();
        }

        return className;
    }

    @Override
    public void setAgentsVisible(boolean visible) {
        // Keeps the toggle in step when the presenter changes visibility, not just when the user
        // clicks.
        showAgentsButton.setDown(visible);
        if (visible) {
            // 200 pixels equals the minimum size set in the constructor; 0 collapses the agents
            // area completely.
            dockLayoutPanel.setWidgetSize(southPanel, 200);
        } else {
            dockLayoutPanel.setWidgetSize(southPanel, 0);
        }
    }

    @Override
    public void showAgents(List<AgentInstanceModel> viewModels) {
        // Nothing happens before a presenter is set, because the panel needs the presenter's
        // domain and environment and its stop callback.
        if (presenter != null) {
            // Clears the panel before repopulating it so agents from an earlier call do not
            // remain.
            agentPanel.clear();
            agentPanel.setAgents(viewModels, new StopStubCommand.StopStubCallback() {
                @Override
                public void stopStub(StubInstance stub) {
                    presenter.stopStub(stub);
                }
            }, presenter.getDomain(), presenter.getEnvironment());

            // An empty list shows the no-agents label in the deck instead of an empty panel.
            if (viewModels.isEmpty()) {
                agentPanelDeck.setWidget(noAgentsLabel);
            } else {
                agentPanelDeck.setWidget(agentPanel);
            }
        }
    }

    @Override
    public void startStubClicked(Stubbable rowData) {
        // Reached when a start-stub cell is clicked; the presenter gathers stubs and agents and
        // answers through showStartStubsDialog.
        this.presenter.startStubClicked(rowData);
    }

    @Override
    public boolean canRunDatabaseStub(DatabaseComponent component) {
        return this.presenter.canRunDatabaseStub(component);
    }

    @Override
    public void showStartStubsDialog(Stubbable component,
            Set<StubDefinition> availableStubs,
            List<AgentInstanceModel> availableAgents,
            Map<String, List<WireEvent>> wireEvents) {
        // Without a known environment no dialog opens, since the startup details need its logical
        // identifier for the current domain.
        if (environment != null) {
            // AbstractDialog is abstract, so an empty anonymous subclass serves as the frame, and
            // the stub panel is set as its content.
            AbstractDialog dialog = new AbstractDialog(
                    ghMessages.startStubDialog_startStub(), true) { };

            // Kept in a field so that onStubStartResult can deliver the start result to this
            // dialog.
            startStubDialogPanel = new StartStubDialog(this, dialog,
                    new StubDefinitionStartupDetails(environment.getLogicalIdentifier(domain), component, availableStubs,
                    availableAgents, wireEvents, dialog));
            dialog.setWidget(startStubDialogPanel);
            dialog.center();
        }
    }

    @Override
    public void startStubs(StubDeploymentDescriptorGroup deploymentGroup) {
        this.presenter.startStubs(deploymentGroup);
    }

    @Override
    public void onStubStartResult(
            final AgentSelectionSummary agentSelectionSummary,
            AgentSelectionProblemsDialogCallback callback) {

        // Sends the result to the most recently opened start-stub dialog, which decides how to
        // show any agent selection problems.
        startStubDialogPanel.onStartStubResult(agentSelectionSummary, callback);
    }

    @Override
    public void onStubScenarioResult(
            final AgentSelectionSummary agentSelectionSummary,
            AgentSelectionProblemsDialogCallback callback) {
        // A successful scenario start shows nothing; only a failed agent selection opens the
        // problems dialog with the caller's callback.
        if (!agentSelectionSummary.isSuccess()) {
            // show dialog
            AgentSelectionProblemsDialog.forScenario(agentSelectionSummary, callback).center();
        }
    }

    @Override
    public void showCloneStubInstanceDialog(StubInstance stubInstance,
            List<AgentInstanceModel> agents) {
        // A new dialog is built for each request and stored so a later clone result can reach it.
        cloneStubInstanceDialog = new CloneStubInstanceDialog(
                this, stubInstance, agents);
        cloneStubInstanceDialog.center();
    }

    @Override
    public void onCloneStubResult(AgentSelectionSummary agentSelectionSummary,
            AgentSelectionProblemsDialogCallback callback) {
        if (cloneStubInstanceDialog != null) {
            cloneStubInstanceDialog.onCloneStubResult(agentSelectionSummary,
                            callback);
        }
    }

    @Override
    public void cloneStubInstance(StubInstance stubInstance,
            AgentGroupCriteria agentCriteria) {
        // Called back by the clone dialog with the chosen agent criteria.
        presenter.cloneStubInstance(stubInstance, agentCriteria);
    }

    @Override
    public void onClick(final DashboardRow value, final NativeEvent event) {
        // Routes the clicked row by kind to the matching pop-up menu at the click position; the
        // two database container kinds open nothing, consistent with isClickable returning false
        // for them.
        value.accept(new DashboardRowVisitorAdapter<Void>() {

            @Override
            public Void visit(StandardComponent element) {
                componentMenuDropDownClicked(element, event);
                return null;
            }

            @Override
            public Void visit(StandardOperation element) {
                operationMenuDropDownClicked(element, event);
                return null;
            }

            @Override
            public Void visit(DatabasesVirtualComponent element) {
                return null;
            }

            @Override
            public Void visit(DatabaseComponent element) {
                return null;
            }

            @Override
            public Void visit(DatabaseStubInstance element) {
                stubMenuDropDownClicked(element, event);
                return null;
            }

            @Override
            public Void visit(StandardOperationStubInstance element) {
                stubMenuDropDownClicked(element, event);
                return null;
            }

            @Override
            public Void visit(Scenario element) {
                scenarioMenuDropDownClicked(element, event);
                return null;
            }

            @Override
            public Void visit(ScenariosVirtualComponent element) {
                scenarioMenuDropDownClicked(element, event);
                return null;
            }
        });
    }

    @Override
    public boolean isClickable(DashboardRow value) {
        // A null row is never clickable.
        if (value == null)
            return false;

        // This uses the full visitor rather than the adapter, so every row kind is answered
        // explicitly: only DatabasesVirtualComponent and DatabaseComponent are not clickable.
        return value.accept(new DashboardRowVisitor<Boolean>() {

            @Override
            public Boolean visit(StandardComponent standardComponent) {
                return true;
            }

            @Override
            public Boolean visit(StandardOperation standardOperation) {
                return true;
            }

            @Override
            public Boolean visit(
                    DatabasesVirtualComponent databasesComponent) {
                return false;
            }

            @Override
            public Boolean visit(DatabaseComponent component) {
                return false;
            }

            @Override
            public Boolean visit(DatabaseStubInstance stubInstance) {
                return true;
            }

            @Override
            public Boolean visit(
                    StandardOperationStubInstance stubInstance) {
                return true;
            }

            @Override
            public Boolean visit(Scenario scenario) {
                return true;
            }

            @Override
            public Boolean visit(
                    ScenariosVirtualComponent component) {
                return true;
            }
        });
    }

    @Override
    public void componentMenuDropDownClicked(StandardComponent value,
            final NativeEvent event) {
        // Each click builds a fresh menu with this view as its callback; nothing is cached between
        // clicks.
        final ComponentMenu menu = new ComponentMenu(this, value);
        positionMenu(event, menu);
    }

    @Override
    public void operationMenuDropDownClicked(StandardOperation value,
            final NativeEvent event) {
        final OperationMenu menu = new OperationMenu(this, value);
        positionMenu(event, menu);
    }

    @Override
    public void stubMenuDropDownClicked(final StubInstance value,
            final NativeEvent event) {
        final StubMenu stubMenu = new StubMenu(this, value);
        positionMenu(event, stubMenu);
    }

    @Override
    public void scenarioMenuDropDownClicked(final Scenario value, NativeEvent event) {
        // The scenario menu gets the presenter for two of its parameters, plus the provider and
        // current environment, and the reference of the clicked scenario.
        final ScenarioMenu menu = new ScenarioMenu(presenter, presenter, value.getScenarioReference(),
                dataProvider, environment);

        positionMenu(event, menu);
    }

    @Override
    public void scenarioMenuDropDownClicked(ScenariosVirtualComponent value, NativeEvent event) {
        // The virtual scenarios row ignores its value and opens the same menu the scenarios
        // toolbar button shows.
        ScenariosMenu menu = new ScenariosMenu();

        positionMenu(event, menu);
    }

    private void positionMenu(final NativeEvent event,
            final PopupPanel menu) {
        // setPopupPositionAndShow measures the menu before it becomes visible, so its height is
        // known while positioning.
        menu.setPopupPositionAndShow(new PopupPanel.PositionCallback() {
            @Override
            public void setPosition(int offsetWidth, int offsetHeight) {
                // Example: a click at clientX 300 places the menu's left edge at 305; the top
                // comes from MenuPositioner using the window height, click Y and menu height.
                int left = event.getClientX() + 5;

                int top = MenuPositioner.getTop(Window.getClientHeight(),
                        event.getClientY(), offsetHeight);

                menu.setPopupPosition(left, top);
            }
        });
    }

    @Override
    public void stopStub(StubInstance target) {
        presenter.stopStub(target);
    }

    @Override
    public void changeResponseTime(StubInstance target) {
        // Opens a dialog with this view as its callback; the chosen value comes back through the
        // two-argument changeResponseTime below.
        new ChangeResponseTimeDialog(target, this).center();

    }

    @Override
    public void resetMetrics(StubInstance target) {
        presenter.resetMetrics(target);
    }

    @Override
    public void changeResponseTime(StubInstance stub,
            ResponseTime requestedResponseTime) {
        // Receives the response time chosen in ChangeResponseTimeDialog and forwards it with the
        // stub.
        presenter.changeResponseTime(stub, requestedResponseTime);

    }

    @Override
    public void cloneStubInstanceClicked(StubInstance target) {
        this.presenter.cloneStubInstanceClicked(target);
    }

    @Override
    public void viewLog(StandardComponent component) {
        presenter.viewLog(component);
    }

    @Override
    public void stopAllStubs(Stubbable target) {
        // Only component and operation rows are handled here; other row kinds are not overridden
        // and fall to the adapter's defaults.
        DashboardRowVisitor<Void> visitor = new DashboardRowVisitorAdapter<Void>() {

            @Override
            public Void visit(StandardComponent element) {
                presenter.stopAllStubs(element);
                return null;
            }

            @Override
            public Void visit(StandardOperation element) {
                presenter.stopAllStubs(element);
                return null;
            }
        };

        target.accept(visitor);
    }

    @Override
    public void showProgressDialog(String message) {
        // While a dialog is already showing, a second call keeps the first dialog and its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(message);
            progressDialog.center();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
            // Clearing the field lets the next showProgressDialog create a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void unlockRequestHasBeenSubmitted() {
        // Unlock request outcomes are only shown while the status dialog opened by
        // unlockEnvironment is still open.
        if (unlockStatusDialog != null) {
            unlockStatusDialog.unlockRequestHasBeenSubmitted();
        }
    }

    @Override
    public void unlockRequestAlreadyExists(EnvironmentUnlockRequest existingRequest) {
        if (unlockStatusDialog != null) {
            unlockStatusDialog.unlockRequestAlreadyExists(existingRequest);
        }
    }

    @Override
    public void updateUnlockRequest(EnvironmentLockDetails lockDetails) {
        if (unlockStatusDialog != null) {
            // With the status dialog open, a lock that remains while no pending request is
            // attached means the request did not go through.
            if (lockDetails.request == null && lockDetails.environment.lock != null) {
                // the request has been rejected

                unlockStatusDialog.unlockRequestRejected();
            }
        }
    }

    @Override
    public void showStartScenarioDialog(List<ScenarioReference> scenarioDetails) {
        // With no saved scenarios, a 700-pixel-wide alert explains this in place of the picker.
        if (scenarioDetails.size() == 0) {
            AlertDialog alertDialog = new AlertDialog(ghMessages.vieView_noScenarios(),
                    ghMessages.vieView_noScenariosDialogContent());
            alertDialog.setWidth("700px");
            alertDialog.center();
        } else {
            final StartScenarioDialog dialog = new StartScenarioDialog(scenarioDetails);

            dialog.addCloseHandler(new CloseHandler<PopupPanel>() {

                @Override
                public void onClose(CloseEvent<PopupPanel> event) {
                    // A scenario starts only when the dialog was not cancelled and a scenario was
                    // selected; the clear-down setting is passed along with its logical
                    // identifier.
                    if (dialog.isCancelled()) {
                        // do nothing
                    } else if (dialog.getSelectedScenario() != null) {
                        presenter.startScenario(dialog.getSelectedScenario().getLogicalIdentifier(),
                                dialog.getClearDownDashboardSetting());
                    }
                }
            });
            dialog.center();
        }
    }

    @Override
    public void scenarioSaved(ScenarioReference newScenarioDetails) {
        // The alert's message includes the saved scenario's name.
        new AlertDialog(ghMessages.vieView_scenarioSaved(),
                ghMessages.vieView_scenarioSavedSuccessfully(newScenarioDetails.name));
    }

    @Override
    public void showManageScenariosDialog(List<ScenarioReference> scenarioDetails) {
        // The dialog keeps the presenter from its first creation; later calls only replace the
        // scenario list before showing it again.
        if (manageScenariosDialog == null) {
            manageScenariosDialog = new ManageScenariosDialog(scenarioDetails, presenter);
        } else {
            manageScenariosDialog.updateScenarioDetails(scenarioDetails);
        }
        manageScenariosDialog.center();
    }

    @Override
    public void environmentChanged(DomainDetails domain, EnvironmentDetails environment) {
        // Stores domain and environment first, because the lock dialogs, commands and later
        // start() replay all read these fields.
        this.domain = domain;
        this.environment = environment;
        final EnvironmentLock lock = environment.lock;

        boolean isLocked = (lock != null);

        if (isLocked) {
            final String lockedBy;
            boolean displayUser;
            // Worked cases: no lockedBy shows the unknown-user text; the current user's name shows
            // "you", unless it is also the default user's name, in which case no user is shown;
            // any other name is shown as is.
            if (lock.lockedBy == null) {
                lockedBy = ghMessages.vieView_anUnknownUser();
                displayUser = true;
            } else if (lock.lockedBy.equals(Client.getUser().getName())){
                if (lock.lockedBy.equals(User.DEFAULT_USER.getName())) {
                    // security disabled
                    lockedBy = null;
                    displayUser = false;
                } else {
                    lockedBy = ghMessages.vieView_you();
                    displayUser = true;
                }
            } else {
                lockedBy = lock.lockedBy;
                displayUser = true;
            }

            final String expectedEndTime;
            boolean displayEndTime;
            // Both values are needed: lockedAt 1000 with expectedLockDuration 500 gives end
            // timestamp 1500, which is then formatted; if either is null, no end time is shown.
            if (lock.expectedLockDuration != null && lock.lockedAt != null) {
                long endTimestamp = lock.lockedAt + lock.expectedLockDuration;
                String endTime = dateFormatter.formatTimestamp(endTimestamp);
                expectedEndTime = endTime;
                displayEndTime = true;
            } else {
                // This placeholder is never displayed, since displayEndTime is false on this
                // branch and the message selection below skips the end time.
                expectedEndTime = ghMessages.vieView_unknown();
                displayEndTime = false;
            }

            // Four message forms cover every combination of showing the user and showing the end
            // time.
            if (displayUser && displayEndTime) {
                environmentLockedMsg.getElement().setInnerText(
                        ghMessages
                                .vieView_environmentLockedUserContainerTextContainer(lockedBy, expectedEndTime));
            } else if (displayUser && !displayEndTime) {
                environmentLockedMsg.getElement().setInnerText(
                                ghMessages.vieView_environmentLockedUserContainer(lockedBy));
            } else if (!displayUser && displayEndTime) {
                environmentLockedMsg.getElement().setInnerText(
                                    ghMessages
                                    .vieView_environmentLockedTextContainer(expectedEndTime));
            } else {
                environmentLockedMsg.getElement()
                        .setInnerText(ghMessages.vieView_environmentLocked());
            }

            // The banner is only in the header while locked; setting null removes it when
            // unlocked.
            headerPanel.setHeaderWidget(environmentLockedBanner);
        } else {
            headerPanel.setHeaderWidget(null);
        }

        environmentLockedBanner.setVisible(isLocked);

        // The toolbar button exists only after start().
        if (lockEnvironmentButton != null) {
            if (isLocked) {
                // Owners and holders of the unlock-others permission see an unlock action;
                // unlockEnvironment later decides between unlocking directly and confirming first.
                if(isLockedByCurrentUser() ||
                        hasAdminUnlockPermission()) {

                    lockEnvironmentButton.setResource(vieResources.unlockIcon());
                    lockEnvironmentButton.setTitle(ghMessages
                            .vieView_unlockEnvironment());
                    lockEnvironmentButton.setVisible(true);
                    unlockBannerButton.setVisible(true);
                } else if (isLockedByOtherUser()) {
                    lockEnvironmentButton.setResource(vieResources.unlockIcon());
                    lockEnvironmentButton.setTitle(ghMessages.vieView_requestUnlock());
                    lockEnvironmentButton.setVisible(true);
                    unlockBannerButton.setVisible(true);
                } else {
                    // locked but user does not have permission to unlock
                    lockEnvironmentButton.setVisible(false);
                    unlockBannerButton.setVisible(false);
                }
            } else {
                // When unlocked, only the toolbar button is reset; the banner button is left as is
                // because the whole banner is hidden above.
                lockEnvironmentButton.setResource(vieResources.lockIcon());
                lockEnvironmentButton.setTitle(ghMessages
                        .vieView_lockEnvironment());
                lockEnvironmentButton.setVisible(true);
            }
        }

        // A pending unlock request is resolved once the environment arrives with no lock.
        if (unlockStatusDialog != null && environment.lock == null) {
            unlockStatusDialog.environmentHasBeenUnlocked();
        }

        // Keeps the toolbar stop-all command on the current environment and redraws its button;
        // this needs the command created by start().
        stopAllStubsCommand.setEnvironment(environment);
        stopAllStubsButton.refresh();
    }

    @Override
    public void confirmOverwrite(ScenarioReference newScenarioDetails,
            ConfirmDialog.ResponseCallback callback) {
        // The callback passed in receives the user's answer; this view only shows the question
        // with the scenario's name.
        new ConfirmDialog(
                ghMessages.vieView_scenarioOverwriteDialog(newScenarioDetails.name),
                callback).center();
    }

    @Override
    public void setRunningScenarios(List<ScenarioReference> runningScenarios) {
        // Only menus built after this call see the new list.
        this.runningScenarios = runningScenarios;
    }

    @Override
    public void onHideUnstubbedBranchesChanged(boolean hideUnstubbedBranches) {
        // Inverted because the button means "show": hiding set to true leaves the toggle up.
        showUnstubbedBranchesButton.setDown(!hideUnstubbedBranches);
    }

    @Override
    public void isHiddenRowsMessageVisible(boolean showMessage) {
        // The message is also put into or removed from the footer so it takes no space while
        // hidden.
        unstubbedBranchesHiddenMessage.setVisible(showMessage);
        if (showMessage) {
            headerPanel.setFooterWidget(unstubbedBranchesHiddenMessage);
        } else {
            headerPanel.setFooterWidget(null);
        }
    }

    private boolean isLockedByCurrentUser() {
        // Both lock checks take the environment stored by environmentChanged and ask the current
        // client user about it.
        return Client.getUser().isEnvironmentLockedByCurrentUser(environment);
    }

    private boolean isLockedByOtherUser() {
        return Client.getUser().isEnvironmentLockedByOtherUser(environment);
    }

    private boolean hasAdminUnlockPermission() {
        return Client.hasPermission(Permission.ENVIRONMENT_UNLOCK_OTHERS);
    }

    private void unlockEnvironment() {
        // Decision order: the user's own lock with security enabled unlocks at once; unlock-others
        // permission or a lock with security disabled asks for confirmation first; a lock held by
        // someone else asks for a reason and sends an unlock request.
        final boolean lockedAndSecurityDisabled = isLockedAndSecurityDisabled();

        if (isLockedByCurrentUser() && !lockedAndSecurityDisabled) {
            // locked by current user
            presenter.unlockEnvironment();
        } else if (hasAdminUnlockPermission() || lockedAndSecurityDisabled) {
            final EnvironmentLockInfoDialog dialog = EnvironmentLockInfoDialog.showUnlockConfirmDialog(domain, environment);
            dialog.addCloseHandler(new CloseHandler<PopupPanel>() {

                @Override
                public void onClose(CloseEvent<PopupPanel> event) {
                    // Unlocks only if the confirmation dialog closed without being cancelled.
                    if (!dialog.isCancelled()) {
                        presenter.unlockEnvironment();
                    }
                }
            });
        } else if (isLockedByOtherUser()){
            final EnvironmentLockInfoDialog dialog = EnvironmentLockInfoDialog.showRequestUnlockDialog(domain, environment);

            dialog.addCloseHandler(new CloseHandler<PopupPanel>() {

                @Override
                public void onClose(CloseEvent<PopupPanel> event) {
                    if (!dialog.isCancelled()) {
                        // The status dialog is stored before the request is sent, so later
                        // presenter callbacks such as unlockRequestHasBeenSubmitted can find it.
                        unlockStatusDialog = new RequestingEnvironmentUnlockStatusDialog();
                        unlockStatusDialog.center();
                        unlockStatusDialog.addCloseHandler(new CloseHandler<PopupPanel>() {

                            @Override
                            public void onClose(
                                    CloseEvent<PopupPanel> event) {
                                // Clearing the field on close makes later unlock callbacks do
                                // nothing.
                                unlockStatusDialog = null;
                            }
                        });
                        presenter.requestEnvironmentUnlock(dialog.getUnlockReason());
                    }
                }

            });
        }
    }

    private boolean isLockedAndSecurityDisabled() {
        // A lock counts as security-disabled when it has no owner or its owner is the default
        // user; with no environment or no lock this returns false.
        return environment != null && environment.lock != null
                && (environment.lock.lockedBy == null || environment.lock.lockedBy.equals(User.DEFAULT_USER.getName()));
    }

    @UiHandler("unlockBannerButton")
    public void onUnlockBannerButtonClick(ClickEvent e) {
        // The banner's unlock image follows the same decision path as the toolbar button.
        unlockEnvironment();
    }

    @UiHandler("moreInfoButton")
    public void onLockMoreInfoClick(ClickEvent e) {
        // Shows details of the current lock for the stored domain and environment.
        EnvironmentLockInfoDialog.showLockInfoDialog(domain, environment);
    }

    @UiHandler("unstubbedBranchesHiddenMessageLink")
    public void onUnstubbedBranchesHiddenMessageLinkClick(ClickEvent e) {
        // The link in the hidden-rows message turns hiding off, which shows the unstubbed branches
        // again.
        presenter.hideUnstubbedBranches(false);
    }

    @UiHandler("unstubbedBranchesHiddenMessageCloseButton")
    public void onUnstubbedBranchesHiddenMessageCloseButtonClick(ClickEvent e) {
        // Closing the message is reported to the presenter rather than hiding the footer here.
        presenter.onHasHiddenRowsMessageClosed();
    }

//=============   inner classes ===========================================
    private class ScenariosMenuClickHandler implements ClickHandler {

        @Override
        public void onClick(ClickEvent event) {
            // A new menu is built on each click, so it always reflects the current running
            // scenarios, domain and environment.
            final ScenariosMenu scenarioMenu = new ScenariosMenu();
            scenarioMenu.setPopupPositionAndShow(new PopupPanel.PositionCallback() {

                @Override
                public void setPosition(int offsetWidth, int offsetHeight) {
                    // With no button, the position is simply not set.
                    if (scenariosButton != null) {
                        // Right-aligns the menu 5 pixels inside the button's right edge, 2 pixels
                        // below it: a button at left 800, width 24, with a 150-pixel menu gives
                        // left 800 + 24 - 150 - 5 = 669.
                        scenarioMenu.setPopupPosition(
                                scenariosButton.getAbsoluteLeft() + scenariosButton.getOffsetWidth() - offsetWidth - 5,
                                scenariosButton.getAbsoluteTop() + scenariosButton.getOffsetHeight() + 2);
                    }
                }
            });
        }

    }

    /**
     * A scenario menu built from the view's current fields; it is used by both the toolbar button
     * and the virtual scenarios row.
     */
    private final class ScenariosMenu extends AbstractDashboardRowMenu {

        /**
         * MenuBar(true) creates a vertical menu bar.
         */
        private final MenuBar menu = new MenuBar(true);

        public ScenariosMenu() {

            setWidget(menu);

            // Each command receives this menu as its last argument, and the running scenarios,
            // domain and environment as they were when the menu was built.
            StartScenarioCommand startScenarioCommand = new StartScenarioCommand(
                    runningScenarios, domain, environment, presenter,
                    this);
            StopScenariosCommand stopScenariosCommand = new StopScenariosCommand(runningScenarios, environment,
                presenter, this);
            SaveNewScenarioCommand saveNewScenarioCommand = new SaveNewScenarioCommand(
                    dataProvider, environment, presenter, this);
            ManageScenariosCommand manageScenariosCommand = new ManageScenariosCommand(environment, presenter, this);

            // The list order sets the command order: start, stop, save new, manage.
            setCommands(Arrays.<AbstractDashboardRowCommand>asList(
                startScenarioCommand, stopScenariosCommand, saveNewScenarioCommand, manageScenariosCommand));
        }

        @Override
        public MenuBar getMenu() {
            // Returns the vertical bar created with this menu and set as its widget.
            return menu;
        }

    }

}
