/*
 * Menu command that stops the running scenarios it was given by passing the whole list to a
 * callback. Its caption, tooltip and icons switch between singular and plural forms by list size.
 * It is disabled when another user has locked the environment or when the list is empty, with a
 * tooltip naming the reason.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.List;

public class StopScenariosCommand extends AbstractDashboardRowCommand {
	private final List<ScenarioReference> runningScenarios;
	private final StopScenariosCallback callback;
	private final EnvironmentDetails environment;
	private static final GHMessages ghMessages = GWT
			.create(GHMessages.class);

	public StopScenariosCommand(final List<ScenarioReference> runningScenarios,
			final EnvironmentDetails environment,
			final StopScenariosCallback callback, final Hideable menu) {
		// No caption text is passed to the superclass; getCaption builds it from the list size
		// instead.
		super(menu);
		this.runningScenarios = runningScenarios;
		this.callback = callback;
		this.environment = environment;

	}

	@Override
	public void execute() {
		// The menu is hidden before the callback runs.
		hideMenu();
		callback.stopScenarios(runningScenarios);
	}

	@Override
	public SafeHtml getCaption() {
		return SafeHtmlUtils.fromString(getCaptionString());
	}

	@Override
	public String getTooltip() {
		// The lock message takes precedence over the no-scenario message when both apply.
		if (isEnvironmentLockedByOtherUser(environment)) {
			return ghMessages.stopScenariosCommand_environmentLocked();
		}
		if (!isScenarioRunning()) {
			return ghMessages.stopScenariosCommand_noScenarioIsRunning();
		}
		// When enabled, the tooltip repeats the caption.
		return getCaptionString();
	}

	@Override
	public boolean isEnabled() {
		if (isEnvironmentLockedByOtherUser(environment)) {
			return false;
		}

		return isScenarioRunning();
	}

	@Override
	public ImageResource getIcon() {
		// With two or more scenarios the stop-all icon is used; with zero or one, the single stop
		// icon.
		return isMultiple() ? Client.getResources().stopAll() : Client
				.getResources().stop();
	}

	@Override
	public ImageResource getDisabledIcon() {
		return isMultiple() ? Client.getResources().stopAllDisabled() : Client
				.getResources().stopDisabled();
	}

	private String getCaptionString() {
		if (isMultiple()) {
			return ghMessages.stopScenariosCommand_stopScenarios();
		} else {
			return ghMessages.stopScenariosCommand_stopScenario();
		}
	}

	/**
	 * For example, a list of size 0 disables the command and selects the no-scenario tooltip, size
	 * 1 gives the singular caption, and size 3 gives the plural caption and stop-all icons.
	 */
	private boolean isScenarioRunning() {
		return runningScenarios.size() > 0;
	}

	private boolean isMultiple() {
		return runningScenarios.size() > 1;
	}
}
