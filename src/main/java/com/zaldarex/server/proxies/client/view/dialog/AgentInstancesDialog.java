/*
 * Shows a dialog listing the agent instances deployed for one proxy, beneath the shared proxy
 * header layout. The constructor binds the UiBinder template, fills the ProxyDialogLayout with the
 * proxy and adds a close button. It then hands the instance list and both callbacks to the
 * AgentsPanel through setInstances. Later calls to setInstances or clearRules refresh that same
 * panel while the dialog stays open.
 */
package com.zaldarex.server.proxies.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.IProxiesView;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopStubCommand;
import com.zaldarex.server.vie.client.widget.AgentWidget;
import com.zaldarex.server.vie.client.widget.AgentsPanel;

import java.util.List;

public class AgentInstancesDialog extends AbstractDialog {

    interface Binder extends UiBinder<Widget, AgentInstancesDialog> {
    }

    private static final Binder binder = GWT.create(Binder.class);
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    @UiField
    ProxyDialogLayout layoutPanel;
    @UiField
    DeckPanel deck;
    @UiField
    AgentsPanel agentInstancesPanel;
    @UiField
    FlowPanel flowPanel;

    /**
     * Created in code rather than by the template and then added to the dialog's button bar;
     * clicking it clears the view's selected proxy before the dialog hides.
     */
    Button closeButton;

    private final IProxiesView.Proxy proxy;
    private final StopStubCommand.StopStubCallback stopStubCallback;
    private final AgentWidget.ClearAgentCallback clearAgentCallback;

    public AgentInstancesDialog(final IProxiesView view, IProxiesView.Proxy proxy, List<AgentInstanceModel> agentInstances,
            StopStubCommand.StopStubCallback stopStubCallback, AgentWidget.ClearAgentCallback clearAgentCallback) {

        this.proxy = proxy;
        setWidget(binder.createAndBindUi(this));
        setText(ghMessages.agentInstancesDialog_agentDeployedProjects());
        setHeight("400px");
        setWidthToMax();

        layoutPanel.setProxy(proxy);

        closeButton = new Button(ghMessages.agentInstancesDialog_close());
        closeButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                view.clearSelectedProxy();
                hide();
            }
        });
        addButton(closeButton);

        flowPanel.setVisible(true);
        // The callbacks must be stored before setInstances runs below, because setInstances passes
        // these fields to the panel and would otherwise hand it unset values.
        this.stopStubCallback = stopStubCallback;
        this.clearAgentCallback = clearAgentCallback;
        setInstances(agentInstances);
    }

    /**
     * Replaces the panel's agent list, giving each agent the stop-stub and clear-agent callbacks,
     * and then switches the deck back to its first child so the list is the one shown.
     */
    public void setInstances(List<AgentInstanceModel> agentInstances) {
        agentInstancesPanel.setAgents(agentInstances, stopStubCallback, clearAgentCallback);
        deck.showWidget(0);
    }

    public void clearRules() {
        setInstances(null);
    }

    public IProxiesView.Proxy getProxy() {
        return proxy;
    }
}
