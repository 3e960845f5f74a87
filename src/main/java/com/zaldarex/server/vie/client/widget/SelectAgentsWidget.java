/*
 * A GWT panel that lets the user choose agents in one of two ways: by count, optionally filtered
 * by agent tags, or by ticking individual agents in a host table. Two radio buttons switch a deck
 * panel between these modes, and every mode or selection change recomputes the validSelection
 * flag. setAgents removes duplicate agents by id, rebuilds the sorted tag list and redraws the
 * table rows, binding each row's checkbox both ways to the agent selection model. getAgentCriteria
 * and validateConfiguration then read the current mode to build the selection criteria or report
 * an invalid choice. In single-select mode the spinner is disabled, only one agent can be chosen,
 * and rows use radio buttons.
 */
package com.zaldarex.server.vie.client.widget;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.MultiSelectionModel;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SelectionModel;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.HtmlTemplates;
import com.zaldarex.server.container.client.SimpleDataModel;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.client.widget.NumberSpinner;
import com.zaldarex.server.vie.client.VieClient;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.view.dialog.AgentTagSelectionDialog;
import com.zaldarex.server.vie.client.view.dialog.StartStubDialog;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentIdAndHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectAgentsWidget extends ResizeComposite {
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    private static final HtmlTemplates htmlTemplates = GWT.create(HtmlTemplates.class);
    /**
     * Both mode radio buttons share this group name, so checking one unchecks the other.
     */
    private static final String SELECTION_MODE_RADIO_GROUP = "selectionMode";
    /**
     * Column indices of the agent table; row 0 holds the headings and each agent gets a row below
     * it.
     */
    private static final int AGENT_SELECT_COLUMN = 0;
    private static final int AGENT_HOST_COLUMN = 1;
    private static final int AGENT_STATUS_COLUMN = 2;
    private static final int AGENT_VERSION_COLUMN = 3;
    private static final int AGENT_SYSTEM_STATISTICS_COLUMN = 4;

    private static AgentsDialogUiBinder uiBinder = GWT.create(AgentsDialogUiBinder.class);

    @UiField
    Style style;
    /**
     * Provided fields are built in the constructor before createAndBindUi, so their labels can
     * depend on single-select mode.
     */
    @UiField (provided = true)
    RadioButton agentCountSelectionMode;
    @UiField (provided = true)
    RadioButton agentHostSelectionMode;
    @UiField
    DeckLayoutPanel selectionModeDeckPanel;
    @UiField
    Panel agentCountSelectionModePanel;
    @UiField
    Label agentCountSelectionModeDescriptionLabel;
    @UiField
    NumberSpinner agentCountSpinner;
    @UiField
    Label databaseStubSingleSelectInfoLabel;
    @UiField
    HTML selectedAgentCountTagsLabel;
    @UiField
    Button changeAgentCountTagsButton;
    @UiField
    Panel agentHostSelectionModePanel;
    @UiField
    Label agentHostSelectionModeDescriptionLabel;
    @UiField
    FlexTable agentGrid;

    /**
     * Agents shown in the host table; its selection model is single or multi depending on
     * singleSelectMode, and it is the source of truth for which rows are ticked.
     */
    private final SimpleDataModel<AgentInstanceModel> agentHostModeDataModel;
    /**
     * One registration per displayed row; displayAgents removes them before rebuilding rows, so no
     * handler keeps updating a checkbox that has left the table.
     */
    private final List<HandlerRegistration> agentSelectionModelHandlerRegistrations = new LinkedList<>();
    private final boolean singleSelectMode;
    /**
     * Cached result of checkAndEnableContinue; read it through isValidSelection, which recomputes
     * it first.
     */
    private boolean validSelection;
    /**
     * Sorted, de-duplicated tags from the current agents; it backs agentCountTagsDataModel.
     */
    private final ListDataProvider<String> agentTagsDataProvider;
    private final SimpleDataModel<String> agentCountTagsDataModel;
    /**
     * Dialog for picking tag filters in count mode; it works on agentCountTagsDataModel, set just
     * after it is created.
     */
    private final AgentTagSelectionDialog agentCountTagsFilterDialog;

    /**
     * Create widget with multi-select of agents and manual or filtering on selected agents
     * when specifying agent count (as well as selecting on host).
     *
     */
    public SelectAgentsWidget() {
        this(false);
    }

    /**
     * Create widget with single mode agent selection (if true, the agent count spinner
     * is disabled and only one agent can be selected by host).
     *
     * @param singleSelectMode Whether to disable functionality which will give multiple
     *      agents.
     */
    public SelectAgentsWidget(boolean singleSelectMode) {
        // Translations for these must be set before createAndBindUi is called.
        if (singleSelectMode) {
            agentCountSelectionMode = new RadioButton(SELECTION_MODE_RADIO_GROUP, ghMessages.selectAgentsWidget_agentCountSelectionModeSingle());
            agentHostSelectionMode = new RadioButton(SELECTION_MODE_RADIO_GROUP, ghMessages.selectAgentsWidget_agentHostSelectionModeSingle());
        } else {
            agentCountSelectionMode = new RadioButton(SELECTION_MODE_RADIO_GROUP, ghMessages.selectAgentsWidget_agentCountSelectionMode());
            agentHostSelectionMode = new RadioButton(SELECTION_MODE_RADIO_GROUP, ghMessages.selectAgentsWidget_agentHostSelectionMode());
        }

        // Binding happens after the provided radio buttons exist, and before any @UiField is used
        // below.
        initWidget(uiBinder.createAndBindUi(this));

        // Radio button setup.
        agentCountSelectionMode.setValue(true);
        // Count mode starts checked (set just above); this shared handler re-syncs the deck panel
        // whenever either radio button changes.
        ValueChangeHandler<Boolean> agentSelectionModeChangeHandler = new ValueChangeHandler<Boolean>() {
            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                onAgentSelectionModeChanged();
            }
        };
        agentCountSelectionMode.addValueChangeHandler(agentSelectionModeChangeHandler);
        agentHostSelectionMode.addValueChangeHandler(agentSelectionModeChangeHandler);
        // Runs before agentHostModeDataModel is assigned; count mode is checked, so validity comes
        // from the spinner, and the null guard in checkAndEnableContinue covers the unassigned
        // model.
        onAgentSelectionModeChanged();

        // Construct the data model with the selection model for the listed widgets
        // (the data model here means the list of agents for the data grid in the widget,
        // and the selection model acts on those items).
        this.singleSelectMode = singleSelectMode;
        SelectionModel<AgentInstanceModel> agentHostSelectionModel;
        if (singleSelectMode) {
            agentHostSelectionModel = new SingleSelectionModel<>();
            // One agent at most, so the count spinner is locked and an info label explains why.
            agentCountSpinner.setEnabled(false);
            databaseStubSingleSelectInfoLabel.setVisible(true);
            agentCountSelectionModeDescriptionLabel.setText(ghMessages.selectAgentsWidget_agentCountSelectionModeDescriptionSingle());
            agentHostSelectionModeDescriptionLabel.setText(ghMessages.selectAgentsWidget_agentHostSelectionModeDescriptionSingle());
        } else {
            agentHostSelectionModel = new MultiSelectionModel<>();
        }
        agentHostModeDataModel = new SimpleDataModel<>(new ListDataProvider<AgentInstanceModel>(),
                                                       agentHostSelectionModel);

        agentTagsDataProvider = new ListDataProvider<String>();
        MultiSelectionModel<String> agentCountTagsSelectionModel = new MultiSelectionModel<>();
        // Tag selection uses its own multi-selection model, separate from the agent selection.
        agentCountTagsDataModel = new SimpleDataModel<>(agentTagsDataProvider,
                                                        agentCountTagsSelectionModel);
        agentCountTagsDataModel.getSelectionModel().addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
            @Override
            public void onSelectionChange(SelectionChangeEvent event) {
                updateSelectedAgentCountTagsLabel();
            }
        });
        // Sets the initial label, which shows the no-filter text because no tags are selected yet.
        updateSelectedAgentCountTagsLabel();
        agentCountTagsFilterDialog = new AgentTagSelectionDialog(
                this,
                ghMessages.selectAgentsWidget_selectingNoAgentTags());
        agentCountTagsFilterDialog.setBaseDataModel(agentCountTagsDataModel);

        // Host-table selection changes, including those made through row checkboxes, refresh
        // validity.
        agentHostModeDataModel.getSelectionModel().addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
            @Override
            public void onSelectionChange(SelectionChangeEvent event) {
                checkAndEnableContinue();
            }
        });
        checkAndEnableContinue();
        initTableHeadings();
    }

    /**
     * Fills row 0 with headings; displayAgents never removes row 0, so this runs only once.
     */
    private void initTableHeadings() {
        Label select = new Label("");
        agentGrid.setWidget(0, AGENT_SELECT_COLUMN, select);

        Label controls = new Label(ghMessages.selectAgentsWidget_host());
        agentGrid.setWidget(0, AGENT_HOST_COLUMN, controls);

        Label status = new Label(ghMessages.selectAgentsWidget_status());
        agentGrid.setWidget(0, AGENT_STATUS_COLUMN, status);

        Label version = new Label(ghMessages.selectAgentsWidget_version());
        agentGrid.setWidget(0, AGENT_VERSION_COLUMN, version);

        Label sysInfo = new Label(ghMessages.selectAgentsWidget_systemStatistics());
        agentGrid.setWidget(0, AGENT_SYSTEM_STATISTICS_COLUMN, sysInfo);
    }

    /**
     * Set the list of agents to the widget which can then be selected by the user. 
     *
     * @param agentInstances A list of agents to display.
     */
    public void setAgents(List<AgentInstanceModel> agentInstances) {
        // Keyed by id, so a later agent with the same id replaces an earlier one; for example,
        // [a(id1), b(id2), c(id1)] leaves b and c. The result follows HashMap order, not input
        // order.
        Map<String, AgentInstanceModel> agentIdMap = new HashMap<>();
        for (AgentInstanceModel agentInstanceModel : agentInstances) {
            agentIdMap.put(agentInstanceModel.getId(), agentInstanceModel);
        }
        List<AgentInstanceModel> agentsMasterList = new ArrayList<>(agentIdMap.values());
        // The tag list is rebuilt from these agents only, so tags of agents no longer present
        // disappear.
        processAgentTags(agentsMasterList);
        agentHostModeDataModel.getDataProvider().setList(agentsMasterList);
        displayAgents(agentsMasterList);
    }

    private void displayAgents(List<AgentInstanceModel> agents) {
        Log.debug("Displaying agents: " + agents);
        // Old row handlers hold references to checkboxes that are about to be removed, so they are
        // detached first.
        for (HandlerRegistration registration : agentSelectionModelHandlerRegistrations) {
            registration.removeHandler();
        }
        agentSelectionModelHandlerRegistrations.clear();
        // Remove the old rows first
        for (int k = agentGrid.getRowCount() - 1; k > 0; k--) {
            agentGrid.removeRow(k);
        }
        for (final AgentInstanceModel agent : agents) {
            // The row count is always the next free row index, so each agent is appended after the
            // previous one.
            final int row = agentGrid.getRowCount();

            agentGrid.getRowFormatter().setVerticalAlign(row, HasVerticalAlignment.ALIGN_MIDDLE);
            agentGrid.getRowFormatter().addStyleName(row, VieClient.getResources().style().agentRow());

            final CheckBox selectedCheckBox;
            // RadioButton extends CheckBox; all row radio buttons share one group name, so the
            // browser lets only one be checked, matching the SingleSelectionModel.
            if (singleSelectMode) {
                selectedCheckBox = new RadioButton(ghMessages.selectAgentsWidget_agent());
            } else {
                selectedCheckBox = new CheckBox();
            }
            //Set default value
            selectedCheckBox.setValue(Boolean.valueOf(agentHostModeDataModel.getSelectionModel().isSelected(agent)));
            //grid event here
            selectedCheckBox.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
                public void onValueChange(ValueChangeEvent<Boolean> event) {
                    agentHostModeDataModel.getSelectionModel().setSelected(agent, event.getValue());
                    checkAndEnableContinue();
                }
            });
            // Model to checkbox: keeps the box in step when the selection changes elsewhere, for
            // example when a SingleSelectionModel drops the previously selected agent. setValue
            // without fireEvents raises no ValueChangeEvent, so the two handlers do not loop.
            HandlerRegistration handlerRegistration = agentHostModeDataModel.getSelectionModel().addSelectionChangeHandler(new SelectionChangeEvent.Handler() {

                @Override
                public void onSelectionChange(SelectionChangeEvent event) {
                    boolean isSelected = agentHostModeDataModel.getSelectionModel().isSelected(agent);
                    if (isSelected != selectedCheckBox.getValue()) {
                        selectedCheckBox.setValue(Boolean.valueOf(isSelected));
                    }
                }
            });
            agentSelectionModelHandlerRegistrations.add(handlerRegistration);
            final Label remoteAddress = new Label(agent.getRemoteAddress());
            final ImageResource img = getStatusIcon(agent);
            // An agent with no version shows an empty cell.
            String version = "";
            if (agent.getAgentVersion() != null) {
                version = agent.getAgentVersion();
            }
            final Label versionLabel = new Label(version);
            Image statusImage = new Image(img);
            statusImage.getElement().getStyle().setVerticalAlign(com.google.gwt.dom.client.Style.VerticalAlign.MIDDLE);
            statusImage.setAltText(img.getName());
            String statsString = AgentSystemStatsHelper.buildStatsString(agent);
            Label statisticsWidget = new Label(statsString);
            //add them everything to grid
            agentGrid.setWidget(row, AGENT_SELECT_COLUMN, selectedCheckBox);
            agentGrid.setWidget(row, AGENT_HOST_COLUMN, remoteAddress);
            agentGrid.setWidget(row, AGENT_STATUS_COLUMN, statusImage);
            agentGrid.setWidget(row, AGENT_VERSION_COLUMN, versionLabel);
            // Column 2 is the status column; this centres its icon.
            agentGrid.getCellFormatter().getElement(row, 2).getStyle().setProperty("textAlign", "center");
            agentGrid.setWidget(row, AGENT_SYSTEM_STATISTICS_COLUMN, statisticsWidget);
        }
    }

    private void checkAndEnableContinue() {
        // Unboxing here depends on the radio button value being non-null.
        Boolean hostSelectionEnabled = agentHostSelectionMode.getValue();
        if (!hostSelectionEnabled) {
            // In count mode, validity depends only on the spinner: a count of 0 gives false and 3
            // gives true. Tags play no part.
            validSelection = getAgentCount() > 0;
        } else if (agentHostModeDataModel != null) {
            // In host mode, at least one agent must be selected.
            Set<AgentInstanceModel> selectedRows = agentHostModeDataModel.getSelectedItems();
            validSelection = !selectedRows.isEmpty();
        } else {
            validSelection = false;
        }
    }

    private void updateSelectedAgentCountTagsLabel() {
        // With no tags selected, the label shows the no-filter text and style.
        if (agentCountTagsDataModel.getSelectedItems().isEmpty()) {
            selectedAgentCountTagsLabel.addStyleName(style.selectedAgentTagsLabelNoFilter());
            selectedAgentCountTagsLabel.setText(ghMessages.selectAgentsWidget_agentTagsNoFilter());
        } else {
            selectedAgentCountTagsLabel.removeStyleName(style.selectedAgentTagsLabelNoFilter());
            SafeHtmlBuilder sb = new SafeHtmlBuilder();
            SelectionModel<String> selectionModel = agentCountTagsDataModel.getSelectionModel();
            // Selected tags are listed in the provider's case-insensitive order rather than
            // selection order. For example, with tags [alpha, Beta, gamma] and Beta and alpha
            // selected, the output is "alpha<br>Beta<br>". Each tag is HTML-escaped.
            for (String tag : agentCountTagsDataModel.getDataProvider().getList()) {
                if (selectionModel.isSelected(tag)) {
                    sb.appendEscaped(tag).append(htmlTemplates.br());
                }
            }
            selectedAgentCountTagsLabel.setHTML(sb.toSafeHtml());
        }
    }

    private void processAgentTags(List<AgentInstanceModel> agents) {
        // A set merges tags shared by several agents, so each tag appears once.
        Set<String> agentTags = new HashSet<>();
        for (AgentInstanceModel agent : agents) {
            Set<String> tags = agent.getAgentTags();
            for (String tag :tags) {
                agentTags.add(tag);
            }
        }
        List<String> sortedAgentTags = new ArrayList<>(agentTags);
        // Case-insensitive order sorts {"b", "A", "c"} as A, b, c.
        Collections.sort(sortedAgentTags, String.CASE_INSENSITIVE_ORDER);
        agentCountTagsDataModel.getDataProvider().setList(sortedAgentTags);
    }

    /**
     * Return the approprate status icon depending on the people agent status.
     *
     * @param agent people agent
     * @return status icon, or null for an unknown status
     */
    public static ImageResource getStatusIcon(AgentInstanceModel agent) {
        // Maps the three known statuses to shared client images; any other status gives null.
        final ImageResource img;
        switch (agent.getStatus()) {
            case DISCONNECTED:
                img = Client.getResources().forbidden();
                break;
            case OK:
                img = Client.getResources().okTick();
                break;
            case WARNING:
                img = Client.getResources().warning();
                break;
            default:
                img = null;
        }
        return img;
    }

    /**
     * Is the current user selected agent valid.
     *
     * @return boolean
     */
    public boolean isValidSelection() {
        // Recomputed on every call, because spinner edits have no handler here to refresh the
        // flag.
        checkAndEnableContinue();
        return validSelection;
    }

    /**
     * Get selected Agent tags.
     *
     * @return Selected tags
     */
    public Set<String> getSelectedTags() {
        // Tags filter agents only in count mode; host mode returns an empty set.
        Boolean isAgentCountMode = agentCountSelectionMode.getValue();
        if (isAgentCountMode) {
            return agentCountTagsDataModel.getSelectedItems();
        }
        return Collections.emptySet();
    }

    /**
     * Get the agent data model.
     *
     * @return People agent data model
     */
    public SimpleDataModel<AgentInstanceModel> getDataModel() {
        return agentHostModeDataModel;
    }

    /**
     * Get the model for selecting the tags from.
     *
     * @return Tags model
     */
    public SimpleDataModel<String> getAgentTagsDataModel() {
        return agentCountTagsDataModel;
    }

    /**
     * Agent count, or null if using host mode selection.
     * @return Agent count.
     */
    public Integer getAgentCount() {
        // The null return tells callers, such as getAgentCriteria, that host mode is active.
        Boolean isAgentCountMode = agentCountSelectionMode.getValue();
        if (isAgentCountMode) {
            return agentCountSpinner.getValue();
        }
        return null;
    }

    /**
     * @return The selected criteria: the selected agents in host mode selection,
     *      otherwise the agent count and selected tags.
     */
    public AgentGroupCriteria getAgentCriteria() {
        // A null count means host mode, so the criteria list the chosen agents' ids and hosts;
        // otherwise they carry the count plus any tag filter.
        Integer agentCount = getAgentCount();
        if (agentCount == null) {
            Set<AgentIdAndHost> agentIds = new HashSet<>();
            for (AgentInstanceModel agent :getDataModel().getSelectedItems()) {
                agentIds.add(agent.getAgentIdAndHost());
            }
            return new AgentGroupCriteria(agentIds);
        }
        return new AgentGroupCriteria(agentCount, getSelectedTags());
    }

    @UiHandler("changeAgentCountTagsButton")
    void onChangeAgentCountTagsButtonClick(ClickEvent event) {
        // Opens the tag dialog centred. Its changes go to agentCountTagsDataModel, whose handler
        // refreshes the tag label.
        agentCountTagsFilterDialog.center();
    }

    private void onAgentSelectionModeChanged() {
        Boolean hostSelectionEnabled = agentHostSelectionMode.getValue();
        // The deck shows only the panel for the checked mode.
        if (hostSelectionEnabled) {
            selectionModeDeckPanel.setWidget(agentHostSelectionModePanel);
        } else {
            selectionModeDeckPanel.setWidget(agentCountSelectionModePanel);
        }
        // The deck is a layout panel, so the newly shown child is resized to fit.
        selectionModeDeckPanel.onResize();
        // Validity rules differ by mode, so the flag is recomputed after a switch.
        checkAndEnableContinue();
    }

    /**
     * CSS resource from the UiBinder template; it provides the class applied to the tag label when
     * no filter is set.
     */
    public interface Style extends CssResource {

        String selectedAgentTagsLabelNoFilter();
    }

    /**
     * Validate the agent selection.
     * @return A validation action which should be resolved.
     */
    public StartStubDialog.StubStartValidationAction validateConfiguration() {
        // On an invalid selection, the returned action moves the user back to the agent panel and
        // raises an alert whose wording depends on single-select mode.
        if (!isValidSelection()) {
            return new StartStubDialog.StubStartValidationAction() {
                @Override
                public boolean resolve(StartStubDialog.StartStubPanelNavigator panelNavigator) {
                    panelNavigator.showAgentSelectionPanel();
                    String message;
                    if (singleSelectMode) {
                        message = ghMessages.selectAgentsWidget_selectAnAgent();
                    } else {
                        message = ghMessages.selectAgentsWidget_selectOneOrMoreAgents();
                    }
                    new AlertDialog(ghMessages.selectAgentsWidget_invalidSelection(), message);
                    // Returning false tells the caller the configuration failed validation.
                    return false; // Validation failure
                }
            };
        }
        // A valid selection returns the shared success action.
        return StartStubDialog.StubStartValidationAction.SUCCESS_ACTION;
    }

    /**
     * UiBinder.
     *
     */
    interface AgentsDialogUiBinder extends UiBinder<Widget, SelectAgentsWidget> {}
}
