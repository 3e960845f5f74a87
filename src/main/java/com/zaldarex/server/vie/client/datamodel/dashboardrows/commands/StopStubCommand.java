/*
 * Menu command that stops one stub instance after the user confirms in a dialog naming the stub,
 * its agent's remote address and its instance name. If the stub has no agent instance, an error
 * dialog is shown and nothing is stopped. The command is hidden while the stub is deploying or in
 * error, and disabled while it is stopping or its environment is locked by another user.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.view.dialog.ErrorDialog;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

public class StopStubCommand extends AbstractDashboardRowCommand {

	private final StubInstance target;
	private final StopStubCallback callback;

	private static final GHMessages ghMessages = GWT
			.create(GHMessages.class);

	public StopStubCommand(final Hideable menu, final StubInstance target,
			StopStubCallback callback) {
		super(menu);
		this.target = target;
		this.callback = callback;
	}

	@Override
	public void execute() {
		AgentInstanceModel agentInstance = target.getAgentInstance();
		// Without an agent there is no address or instance name for the confirm text, so the
		// callback is never invoked on this path.
		if (agentInstance == null) {
			new ErrorDialog(ghMessages.stopStubCommand_cannotStopStubDialog()).center();
		} else {
			new ConfirmDialog(ghMessages.stopStubCommand_stopStubConfirmDialog(target.getName(),
					agentInstance.getRemoteAddress(),
					agentInstance.getInstanceName()),
					new ConfirmDialog.ResponseCallback() {
						// The callback runs only when the user confirms; the menu is hidden in
						// both outcomes.
						@Override
						public void ok() {
							callback.stopStub(target);
							hideMenu();
						}

						@Override
						public void cancel() {
							hideMenu();
						}
					}).center();
		}
	}

	@Override
	public SafeHtml getCaption() {
		return SafeHtmlUtils.fromString(ghMessages.stopStubCommand_stopStub());
	}

	@Override
	public boolean isEnabled() {
		// The lock check is done against the stub instance itself, not a separate environment
		// object.
		if (isEnvironmentLockedByOtherUser(target)) {
			return false;
		}

		final WireStubState state = target.getState();
		if (WireStubState.STOPPING == state) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isVisible() {
		final WireStubState state = target.getState();
		// A stub in any state other than DEPLOYING or ERROR shows the command, including STOPPING,
		// where it appears disabled.
		return WireStubState.DEPLOYING != state && WireStubState.ERROR != state;
	}

	@Override
	public ImageResource getIcon() {
		return Client.getResources().stop();
	}

	@Override
	public ImageResource getDisabledIcon() {
		return Client.getResources().stopDisabled();
	}

	@Override
	public String getTooltip() {
		if (isEnvironmentLockedByOtherUser(target)) {
			// The lock message is the one also used by the stop-all-stubs command.
			return ghMessages.stopAllStubsCommand_envionmentLocked();
		}
		return ghMessages.stopStubCommand_stopStubTooltip();
	}

	public interface StopStubCallback {
		void stopStub(StubInstance target);
	}
}
