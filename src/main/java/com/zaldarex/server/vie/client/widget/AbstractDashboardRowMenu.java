/*
 * Builds an auto-hiding popup menu from dashboard-row commands, with each menu item showing an
 * icon box and a caption. setCommands turns each visible command into a MenuItem and appends it to
 * the MenuBar that the subclass returns from getMenu. Each item takes its enabled state and
 * tooltip from its command. setCommands only adds items and never clears the bar, so calling it
 * twice shows every item twice. Pressing Escape closes the popup.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.cell.client.ImageResourceCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.MenuItem;
import com.google.gwt.user.client.ui.PopupPanel;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.AbstractDashboardRowCommand;

import java.util.List;

public abstract class AbstractDashboardRowMenu extends PopupPanel implements Hideable {
    /**
     * Shared by every menu instance; it only writes icon HTML into the builder it is given, so
     * sharing it keeps no per-menu state.
     */
    private static ImageResourceCell imageRenderer = new ImageResourceCell();
    private static Templates templates = GWT.create(Templates.class);

    public AbstractDashboardRowMenu() {
        super(true); //auto hide
    }

    /**
     * Associate a set of commands with this menu and instantiate the menu with
     * the list of available commands
     *
     * @param commands - the available commands that can act upon this dashboard row
     */
    public void setCommands(List<AbstractDashboardRowCommand> commands) {

        for (AbstractDashboardRowCommand command : commands) {
            if (command.isVisible()) {
                SafeHtmlBuilder imageBuilder = new SafeHtmlBuilder();
                ImageResource icon = null;

                // A disabled command prefers its disabled icon; if it has none, the null check
                // below falls back to the normal icon.
                if (!command.isEnabled()) {
                    icon = command.getDisabledIcon();
                }

                if (icon == null) {
                    icon = command.getIcon();
                }

                // With no icon the builder stays empty, but the template's fixed 16px inline-block
                // span still takes up space, so captions with and without icons line up.
                if (icon != null) {
                    imageRenderer.render(null, icon, imageBuilder);
                }

                MenuItem menuItem = new MenuItem(templates.menuItem(imageBuilder.toSafeHtml(), command.getCaption()), command);
                // The MenuItem gets the command's enabled flag directly; the icon choice above is
                // only the visual side of the same state.
                menuItem.setEnabled(command.isEnabled());


                if (command.getTooltip() != null) {
                    menuItem.setTitle(command.getTooltip());
                }

                // getMenu is called once per item, so the subclass must return the same bound
                // MenuBar each time.
                getMenu().addItem(menuItem);
            }
        }
    }

    public abstract MenuBar getMenu();

    @Override
    protected void onPreviewNativeEvent(Event.NativePreviewEvent event) {
        // The base class handling runs first, so auto-hide and other preview behaviour still apply
        // before the Escape check.
        super.onPreviewNativeEvent(event);
        switch (event.getTypeInt()) {
            // Only keydown events for Escape hide the menu; every other key and event type is left
            // to the base handling.
            case Event.ONKEYDOWN:
                switch (event.getNativeEvent().getKeyCode()) {
                    case KeyCodes.KEY_ESCAPE:
                        hide();
                        break;
                }
        }
    }

    interface Templates extends SafeHtmlTemplates {
        @Template("<span style='width: 16px; height: 16px; margin-right: 4px; vertical-align: middle; display: inline-block;'>{0}</span><span style='vertical-align: middle;'>{1}</span>")
        SafeHtml menuItem(SafeHtml icon, SafeHtml caption);
    }

}
