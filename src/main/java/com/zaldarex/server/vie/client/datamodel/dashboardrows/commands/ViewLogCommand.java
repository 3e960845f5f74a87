/*
 * Menu command that asks a callback to show the log of one component, then hides the menu. It sets
 * only its caption and icon, so enablement and tooltip come from the superclass.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.widget.ComponentMenuCallback;

public class ViewLogCommand extends AbstractDashboardRowCommand {

	private final StandardComponent target;
	private final ComponentMenuCallback callback;

	private static GHMessages ghMessages = GWT
			.create(GHMessages.class);

	public ViewLogCommand(final Hideable menu, final StandardComponent target,
			final ComponentMenuCallback callback) {
		super(ghMessages.viewLogCommand_viewLog(), menu);
		this.target = target;
		this.callback = callback;
	}

	@Override
	public void execute() {
		// The callback runs before the menu is hidden.
		callback.viewLog(target);
		hideMenu();
	}

	@Override
	public ImageResource getIcon() {
		return Client.getResources().log();
	}
}
