/*
 * Adapts the parameterised AbstractUiCommand<Void> to a no-argument style for dashboard row menu
 * entries. Each final parameterised method (execute, isEnabled, isVisible, getTooltip) forwards to
 * an overridable no-argument version, so subclasses override only the plain methods. The plain
 * execute() comes from GWT's Command and is left to subclasses. An optional Hideable menu is held
 * for subclasses to close through hideMenu, and lock checks ask the current Client user about an
 * environment.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.user.client.Command;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.commands.AbstractUiCommand;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;

public abstract class AbstractDashboardRowCommand extends AbstractUiCommand<Void> implements Command {

    /**
     * May be null; hideMenu then does nothing.
     */
    private final Hideable menu;

    public AbstractDashboardRowCommand(Hideable menu) {
        // An empty caption suits subclasses that compute their caption elsewhere, such as by
        // overriding getCaption.
        this("", menu);
    }

    public AbstractDashboardRowCommand(String caption, Hideable menu) {
        super(caption);
        this.menu = menu;
    }

    public AbstractDashboardRowCommand(SafeHtml caption, Hideable menu) {
        super(caption);
        this.menu = menu;
    }

    protected void hideMenu() {
        if ( menu != null ) {
            menu.hide();
        }
    }

    @Override
    public final void execute(Void parameter) {
        execute();
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isEnabled(Void parameter) {
        return isEnabled();
    }

    public boolean isVisible() {
        return true;
    }

    @Override
    public final boolean isVisible(Void parameter) {
        return isVisible();
    }

    public String getTooltip() {
        // With no override, the tooltip is whatever the base class returns for a null parameter.
        return super.getTooltip(null);
    }

    @Override
    public final String getTooltip(Void parameter) {
        return getTooltip();
    }

    protected boolean isEnvironmentLockedByOtherUser(EnvironmentDetails environment) {
        return Client.getUser().isEnvironmentLockedByOtherUser(environment);
    }

    protected boolean isEnvironmentLockedByOtherUser(DashboardRow dashboardRow) {
        // The row form simply checks the row's own environment, so both overloads give the same
        // answer for the same environment.
        return isEnvironmentLockedByOtherUser(dashboardRow.getEnvironment());
    }

}
