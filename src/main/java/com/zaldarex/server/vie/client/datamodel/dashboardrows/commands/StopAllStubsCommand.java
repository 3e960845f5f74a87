/*
 * Menu command that stops every stub for an environment by handing its stub-holding target to a
 * callback, then hiding the menu. The command is disabled while another user has locked the
 * environment, and its tooltip then explains the lock. The environment comes from the target or is
 * passed in directly, and setEnvironment can replace it later.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Stubbable;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class StopAllStubsCommand extends AbstractDashboardRowCommand {
	private final Stubbable target;
	private final StopAllStubsCallback callback;
	/**
	 * Not final, so the lock checks in isEnabled and getTooltip always read the latest value given
	 * to setEnvironment.
	 */
	private EnvironmentDetails environment;


	private static GHMessages ghMessages = GWT
			.create(GHMessages.class);

	public StopAllStubsCommand(Hideable menu, Stubbable target,
			StopAllStubsCallback callback) {
		super(ghMessages.stopAllStubsCommand_stopAllStubs(), menu);
		this.target = target;
		this.callback = callback;
		environment = target.getEnvironment();
	}

	/**
	 * Builds the command with no menu and no target, so execute passes null to the callback.
	 */
	public StopAllStubsCommand(final EnvironmentDetails environment,
			StopAllStubsCallback callback) {
		super(ghMessages.stopAllStubsCommand_stopAllStubs(), null);
		this.environment = environment;
		this.callback = callback;
		this.target = null;
	}

	@Override
	public void execute() {
		// The callback runs before the menu is hidden.
		callback.stopAllStubs(target);
		hideMenu();
	}

	@Override
	public boolean isEnabled() {
		if(isEnvironmentLockedByOtherUser(environment)) {
			return false;
		}
		return true;
	}

	@Override
	public String getTooltip() {
		if (isEnvironmentLockedByOtherUser(environment)) {
			return ghMessages.stopAllStubsCommand_envionmentLocked();
		}
		return super.getTooltip();
	}

	@Override
	public ImageResource getIcon() {
		return Client.getResources().stopAll();
	}

	@Override
	public ImageResource getDisabledIcon() {
		return Client.getResources().stopAllDisabled();
	}

	public void setEnvironment(final EnvironmentDetails environment) {
		this.environment = environment;
	}

	public interface StopAllStubsCallback {
		void stopAllStubs(Stubbable target);
	}
}
