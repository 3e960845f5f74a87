/*
 * Shows one agent as a card, either for a single engine instance or for a group of engines that
 * share an agent. The single-engine constructor shows the name, the lock state, a confirm-guarded
 * button to stop all stubs, system stats, the deployed project, dedicated-engine JVM options and
 * the running stubs. The grouped constructor takes its header and stats from the first engine and
 * lists the stubs of all engines, marking those from another domain or environment. Only the
 * single-engine constructor sets agentInstance, so the lock icon opens its dialog only in that
 * view.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopStubCommand;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.view.dialog.EnvironmentLockInfoDialog;

import java.util.Iterator;
import java.util.List;

/**
 * Represents an agent with its metadata and running stubs
 */
public class AgentWidget extends Composite implements IsWidget {

    private static AgentWidgetUiBinder uiBinder = GWT.create(AgentWidgetUiBinder.class);
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    @UiField
    Label agentName;
    @UiField
    Label deployedProject;
    @UiField
    FlowPanel dedicatedEnginePanel;
    @UiField
    Label dedicatedEngineJVMOptionsLabel;
    @UiField
    FlowPanel agentMetricsPanel;
    @UiField
    FlowPanel stubListPanel;
    @UiField
    FlowPanel agentTitlePanel;
    @UiField
    FlowPanel agentBox;
    @UiField
    Image lockInfoIcon;
    @UiField
    Image clearDownAgent;
    @UiField
    FlowPanel projectPanel;
    @UiField
    FlowPanel projectPanelHeader;
    @UiField
    Label noProjectDeployedText;

    @UiField
    Style style;
    @UiField
    Label status;

    /**
     * Set only by the single-engine constructor; it stays null in the grouped view, where
     * onLockInfoIconClick then does nothing.
     */
    private AgentInstanceModel agentInstance;


    /**
     * Passes null domain and environment, so the different-environment highlight near the end of
     * the main constructor is skipped.
     */
    public AgentWidget(final AgentInstanceModel agentModel, StopStubCommand.StopStubCallback stopStubCallback, final ClearAgentCallback clearAgentCallback) {
        this(agentModel, null, null, stopStubCallback, clearAgentCallback);
    }

    public AgentWidget(final AgentInstanceModel agentModel, String domain, String environment, StopStubCommand.StopStubCallback stopStubCallback, final ClearAgentCallback clearAgentCallback) {
        this.agentInstance = agentModel;
        // Must come before any use of the UiField members, because createAndBindUi is what fills
        // them in.
        initWidget(uiBinder.createAndBindUi(this));

        stubListPanel.clear();

        // remote address and instance name
        agentName.setText(buildInstanceNameFromModel(agentModel));

        //if environment locked by other user, do not show clear agent icon. It is used to stop all running stubs.
        boolean environmentLockedByOtherUser = Client.getUser().isEnvironmentLockedByOtherUser(agentModel.getEnvironment());
        // When another user holds the environment lock, the stop-all button is hidden and no click
        // handler is ever attached to it.
        if (environmentLockedByOtherUser) {
            clearDownAgent.setVisible(false);
            lockInfoIcon.setVisible(true);
        } else {
            clearDownAgent.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(final ClickEvent event) {
                    final String messageTemplate = ghMessages.agentWidget_stopALLRunningStubs(agentModel.getRemoteAddress(), agentModel.getInstanceName());
                    ConfirmDialog dialog = new ConfirmDialog(messageTemplate, new ConfirmDialog.ResponseCallback() {
                        @Override
                        public void ok() {
                            // Hides the button and shows the closing status before calling back,
                            // so the user cannot ask for the same clear a second time.
                            clearDownAgent.setVisible(false);
                            status.setText(ghMessages.agentWidget_closing());
                            status.setVisible(true);
                            clearAgentCallback.clearAgent(agentModel);
                        }

                        @Override
                        public void cancel() {
                        }

                    });
                    dialog.center();
                }
            });
        }

        // For the current user's own lock, the icon image is swapped to the current-user lock
        // icon; another user's lock keeps the image set in the UI template.
        if (Client.getUser().isEnvironmentLockedByCurrentUser(agentModel.getEnvironment())) {
            lockInfoIcon.setResource(Client.getResources().lockCurrentUserIcon());
            lockInfoIcon.setVisible(true);
        }

        // system stats
        agentMetricsPanel.clear();
        String metricsString = getStatisticsString(agentModel);
        Label label = new Label(metricsString);
        agentMetricsPanel.add(label);

        // project that's deployed (if any)
        if (agentModel.getProjectId() != null) {
            String projectName = agentModel.getProjectName();
            // A missing domain or environment becomes an empty string. For example, project
            // Orders, version 1.2, domain Dev and no environment give "Orders 1.2 (Dev, )".
            String domainName = agentModel.getDomain() == null ? "" : agentModel.getDomain().name;
            String envName = agentModel.getEnvironment() == null ? "" : agentModel.getEnvironment().name;
            String projectVersion = agentModel.getProjectVersion();
            String deployedProjectString = projectName + " " + projectVersion + " (" + domainName + ", " + envName + ")";

            // isClearing lets a rebuilt widget keep showing the closing state while a clear that
            // started earlier is still running.
            if (clearAgentCallback.isClearing(agentModel)) {
                clearDownAgent.setVisible(false);
                status.setText(ghMessages.agentWidget_closing());
                status.setVisible(true);
            } else {
                status.setVisible(false);
                // Keeps the button hidden when another user holds the lock, matching the choice
                // made above.
                clearDownAgent.setVisible(!environmentLockedByOtherUser);
            }

            deployedProject.setText(deployedProjectString);
            populateAndShowDedicatedInstanceDetailsPanelIfRequired(agentModel);

            // stubs
            if (agentModel.getRunningStubs().size() == 0) {
                addNoStubsRunningWidget();
            } else {
                // Stubs are striped: the first has no extra style, the second gets alternateStub,
                // the third has none again, and so on.
                boolean alternateRow = false;
                for (StubInstance stub : agentModel.getRunningStubs()) {
                    StubWidget stubWidget = new StubWidget(stub, stopStubCallback, agentModel, false);
                    if (alternateRow) {
                        stubWidget.addStyleName(style.alternateStub());
                    }
                    alternateRow = !alternateRow;
                    stubListPanel.add(stubWidget);
                }
                stubListPanel.setVisible(true);
            }
        } else {
            // Without a project, only the no-project text is shown; the header and stub list are
            // hidden.
            noProjectDeployedText.setVisible(true);
            projectPanelHeader.setVisible(false);
            stubListPanel.setVisible(false);
        }

        // All four values must be non-null before the comparison, which reads the engine's domain
        // and environment names. The panel is highlighted when either name differs, ignoring case,
        // so Dev and dev count as the same.
        if (domain != null && agentModel.getDomain() != null && environment != null && agentModel.getEnvironment() != null && domainAndEnvironmentEqual(domain, environment, agentModel)) {
            projectPanel.addStyleName(style.differentEnvironment());
            projectPanel.setTitle(ghMessages.agentWidget_projectRunningUnderDiffDomain());
        }
    }

    /**
     * Joins the remote address and instance name with a space, and appends the dedicated-engine
     * label only for dedicated deployments.
     */
    private String buildInstanceNameFromModel(AgentInstanceModel agentModel) {
        StringBuilder instanceNameBuilder = new StringBuilder();
        instanceNameBuilder.append(agentModel.getRemoteAddress());
        instanceNameBuilder.append(' ');
        instanceNameBuilder.append(agentModel.getInstanceName());
        if (agentModel.isDedicatedDeployment()) {
            instanceNameBuilder.append(' ');
            instanceNameBuilder.append(ghMessages.agentWidget_dedicatedEngine());
        }
        return instanceNameBuilder.toString();
    }

    /**
     * For dedicated deployments, each JVM option goes on its own line with no trailing newline.
     * For example, -Xmx1g and -Xss1m give "-Xmx1g\n-Xss1m". An empty option list shows the
     * no-options message instead.
     */
    private void populateAndShowDedicatedInstanceDetailsPanelIfRequired(AgentInstanceModel agentModel) {
        if (agentModel.isDedicatedDeployment()) {
            dedicatedEnginePanel.setVisible(true);
            StringBuilder dedicatedOptionsLabelBuilder = new StringBuilder();
            if (agentModel.getDedicatedDeploymentJvmOptions().isEmpty()) {
                dedicatedOptionsLabelBuilder.append(ghMessages.agentWidget_noEngineJVMOptions());
            } else {
                Iterator<String> jvmOptionsIterator = agentModel.getDedicatedDeploymentJvmOptions().iterator();
                while (jvmOptionsIterator.hasNext()) {
                    dedicatedOptionsLabelBuilder.append(jvmOptionsIterator.next());
                    if (jvmOptionsIterator.hasNext()) {
                        dedicatedOptionsLabelBuilder.append("\n"); //$NON-NLS-1$
                    }
                }
            }
            dedicatedEngineJVMOptionsLabel.setText(dedicatedOptionsLabelBuilder.toString());
        }
    }

    /**
     * Represents an agent with the its metadata and running stubs from different environments.
     */
    public AgentWidget(List<AgentInstanceModel> engines, StopStubCommand.StopStubCallback stopStubCallback, String domain, String environment) {
        // Binding happens before the empty check, so an empty list still gives a valid but blank
        // card.
        initWidget(uiBinder.createAndBindUi(this));

        if (engines.size() == 0) {
            return; // nothing to show without an engine
        }

        // The first engine supplies the header and stats for the whole group; the header is the
        // remote address, followed by the agent version in parentheses when there is one.
        AgentInstanceModel agentModel = engines.get(0);

        String displayName = agentModel.getRemoteAddress();
        if (agentModel.getAgentVersion() != null) {
            displayName += " (" + agentModel.getAgentVersion() + ")";
        }
        agentName.setText(displayName);

        // system stats
        agentMetricsPanel.clear();
        String metricsString = getStatisticsString(agentModel);
        Label label = new Label(metricsString);
        agentMetricsPanel.add(label);

        // no project header in this view
        projectPanelHeader.setVisible(false);

        boolean stubAdded = false;
        // The alternateRow toggle is shared across all engines, so striping runs on over engine
        // boundaries instead of restarting for each engine.
        boolean alternateRow = false;
        for (AgentInstanceModel engine : engines) {

            boolean domainAndEnvironmentSet = domain != null && engine.getDomain() != null && environment != null && engine.getEnvironment() != null;
            // Worked out for each engine, because engines in one group may belong to different
            // domains or environments.
            boolean isDifferentEnvironment = domainAndEnvironmentSet && domainAndEnvironmentEqual(domain, environment, engine);

            // stubs
            if (engine.getRunningStubs().size() != 0) {

                for (StubInstance stub : engine.getRunningStubs()) {
                    StubWidget stubWidget = new StubWidget(stub, stopStubCallback, engine, true);
                    if (isDifferentEnvironment) {
                        stubWidget.addStyleName(style.differentEnvironment());
                        stubWidget.setTitle(ghMessages.agentWidget_stubRunningUnderDiffDomain());
                        // Stubs from another domain or environment are also given a dashboard
                        // link.
                        stubWidget.showDashboardLink();
                    }
                    if (alternateRow) {
                        stubWidget.addStyleName(style.alternateStub());
                    }
                    alternateRow = !alternateRow;
                    stubListPanel.add(stubWidget);
                    stubAdded = true;
                }
                stubListPanel.setVisible(true);
            }
        }
        // The placeholder shows only when no engine in the group had any running stub.
        if (!stubAdded) {
            addNoStubsRunningWidget();
        }
    }

    /**
     * Returns true if the engine's domain or environment differs from the given ones.
     */
    private boolean domainAndEnvironmentEqual(String domain, String environment, AgentInstanceModel engine) {
        // Returns true when the domain or the environment differs, ignoring case; both engine
        // values must be non-null, since their name fields are read.
        return !domain.equalsIgnoreCase(engine.getDomain().name)
                || !environment.equalsIgnoreCase(engine.getEnvironment().name);
    }

    private String getStatisticsString(AgentInstanceModel agentModel) {
        return AgentSystemStatsHelper.buildStatsString(agentModel);
    }


    /**
     * Adds a message-only StubWidget in place of real stub rows.
     */
    private void addNoStubsRunningWidget() {
        StubWidget stubWidget = new StubWidget(ghMessages.agentWidget_noStubsRunning());
        stubListPanel.add(stubWidget);
    }

    @SuppressWarnings("UnusedParameters")
    @UiHandler("lockInfoIcon")
    public void onLockInfoIconClick(ClickEvent e) {
        if (agentInstance != null) {
            EnvironmentLockInfoDialog.showLockInfoDialog(agentInstance.getDomain(), agentInstance.getEnvironment());
        }
    }

    interface AgentWidgetUiBinder extends UiBinder<Widget, AgentWidget> {
    }

    /**
     * CSS class names from the UiBinder template; alternateStub and differentEnvironment are the
     * ones this code applies.
     */
    interface Style extends CssResource {
        String agentBox();

        String agentTitlePanel();

        String agentTitlePanelClipper();

        String agentSubPanel();

        String projectPanel();

        String differentEnvironment();

        String stubList();

        String alternateStub();
    }

    /**
     * clearAgent is called only after the user confirms; isClearing is checked while building the
     * widget to bring back the closing state.
     */
    public interface ClearAgentCallback {
        void clearAgent(AgentInstanceModel agentModel);

        boolean isClearing(AgentInstanceModel agentModel);
    }
}
