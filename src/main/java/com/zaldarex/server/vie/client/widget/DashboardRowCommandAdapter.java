/*
 * Wraps a UiCommand together with one fixed parameter, so it can serve as a dashboard row command
 * that takes no argument. Each query is passed on to the wrapped command, with the stored
 * parameter where the command takes one. execute first hides the owning menu and then runs the
 * command with that parameter.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.commands.UiCommand;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.AbstractDashboardRowCommand;

public class DashboardRowCommandAdapter<ParameterType> extends AbstractDashboardRowCommand {

   private final UiCommand<ParameterType> command;
   private final ParameterType parameter;

   public DashboardRowCommandAdapter(UiCommand<ParameterType> command, ParameterType parameter, Hideable menu) {
      // The caption given to the base class is read once here. getCaption below asks the command
      // again on every call.
      super(command.getCaption(), menu);
      this.command = command;
      this.parameter = parameter;
   }

   @Override
   public void execute() {
      // Hiding comes first, so the menu is closed before the command runs.
      hideMenu();
      command.execute(parameter);
   }

   @Override
   public SafeHtml getCaption() {
      return command.getCaption();
   }

   @Override
   public ImageResource getIcon() {
      return command.getIcon();
   }

   @Override
   public ImageResource getDisabledIcon() {
      return command.getDisabledIcon();
   }

   @Override
   public String getTooltip() {
      return command.getTooltip(parameter);
   }

   @Override
   public boolean isEnabled() {
      return command.isEnabled(parameter);
   }

   @Override
   public boolean isVisible() {
      return command.isVisible(parameter);
   }

}
