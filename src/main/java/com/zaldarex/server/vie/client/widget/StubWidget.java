/*
 * Displays one stub in a compact form: a shortened name, a stop icon or a "stopping" status, an
 * optional lock icon and an optional link to the environment dashboard. The main constructor takes
 * the stop icon's behaviour from a StopStubCommand, so the icon follows that command's visible and
 * enabled checks. The message constructor shows plain text only, with no stop icon and no agent
 * model. showDashboardLink and the lock-icon click both depend on the agent model passed in at
 * construction.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.InlineHyperlink;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopStubCommand;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.place.Environments;
import com.zaldarex.server.vie.client.view.dialog.EnvironmentLockInfoDialog;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

public class StubWidget extends Composite implements IsWidget {
	
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);


	interface StubWidgetUiBinder extends UiBinder<Widget, StubWidget> {
	}

	private static StubWidgetUiBinder uiBinder = GWT.create(StubWidgetUiBinder.class);

	@UiField
	InlineLabel stubName;

	@UiField
	FlowPanel stubPanel;
	
	@UiField
	Image lockInfoIcon;

	@UiField
	Image stop;

	@UiField
	Label status;
	
	// Clickable link to bring user to the agent's dashboard
	@UiField
	InlineHyperlink dashboardLink;
	
	// Used for the dashboard link and the lock info dialog
	private final AgentInstanceModel agentModel;
	
	/**
	 * agentModel is stored before binding, since it is final and both later handlers read it.
	 */
	public StubWidget(StubInstance stub, final StopStubCommand.StopStubCallback callback, AgentInstanceModel agentModel, boolean showLockIconWhenLocked) {
		this.agentModel = agentModel;
		initWidget(uiBinder.createAndBindUi(this));
		
		String text = stub.getName();
		// Names longer than 35 characters keep their first 32 and gain "... ", so a 40-character
		// name is shown as 36 characters.
		if (text.length() > 35) {
			text = text.substring(0, 32);
			text = text + "... ";
		}
		stubName.setText(text);

		// The command gets a null menu because this widget uses it only for its checks, its
		// tooltip and execute.
		final StopStubCommand stopStubCommand = new StopStubCommand(null, stub, callback);
		// Three outcomes. If stopping is allowed, the icon is clickable and the status is hidden.
		// If the stub is STOPPING, the icon is hidden and the stopping text is shown. Otherwise
		// both are hidden.
		if (stopStubCommand.isVisible() && stopStubCommand.isEnabled()) {
			stop.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					stopStubCommand.execute();
				}
			});
			if (stopStubCommand.getTooltip() != null) {
				stop.setTitle(stopStubCommand.getTooltip());
			}
			status.setVisible(false);
		} else if (stub.getState() == WireStubState.STOPPING) {
			stop.setVisible(false);
			status.setText(ghMessages.stubWidget_stopping());
			status.setVisible(true);
		} else {
			stop.setVisible(false);
			status.setVisible(false);
		}
		
		// Only when requested: a lock held by another user shows the icon with the image and title
		// it has from the UI template, while a lock held by the current user switches both. With
		// no lock, the icon is left as the template set it.
		if(showLockIconWhenLocked) {
			if (Client.getUser().isEnvironmentLockedByOtherUser(stub.getEnvironment())) {
				lockInfoIcon.setVisible(true);
			}
			else if(Client.getUser().isEnvironmentLockedByCurrentUser(stub.getEnvironment())) {
				lockInfoIcon.setResource(Client.getResources().lockCurrentUserIcon());
				lockInfoIcon.setTitle(ghMessages.stubWidget_lockedTheEnvironmentTitle());
				lockInfoIcon.setVisible(true);
			}
		}
		
	}

	/**
	 * Without an agent model, showDashboardLink and the lock-icon click do nothing for this
	 * widget.
	 */
	public StubWidget(String message) {
		this.agentModel = null;
		
		initWidget(uiBinder.createAndBindUi(this));
		stop.setVisible(false);
		stubName.setText(message);
	}

	/**
	 * Requires the model, its domain and its environment to be non-null. The token is
	 * "Environments:" followed by the place token, and the link text reads "(domain, environment)"
	 * using their names.
	 */
	public void showDashboardLink() {
		if (agentModel != null && agentModel.getDomain() != null && agentModel.getEnvironment() != null) {
			String token = "Environments:"
					+ new Environments(agentModel.getDomain().name, agentModel.getEnvironment().name).getToken();
			
			dashboardLink.setTargetHistoryToken(token);
			dashboardLink.setText("("+agentModel.getDomain().name + ", " + agentModel.getEnvironment().name + ")");
			dashboardLink.setVisible(true);
		}
	}

	@UiHandler ("lockInfoIcon")
    public void onLockInfoIconClick(ClickEvent e) {
		// A widget built from a message has no agent model, so its click opens no dialog.
		if(agentModel!=null) {
			EnvironmentLockInfoDialog.showLockInfoDialog(agentModel.getDomain(), agentModel.getEnvironment());	
		}
    }
}
