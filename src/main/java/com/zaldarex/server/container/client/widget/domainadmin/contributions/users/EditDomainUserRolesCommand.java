/*
 * Row command that opens the role-editing dialog for the clicked row, preset with that user's
 * current roles; the dialog reports the chosen roles to the callback given here.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions.users;

import com.google.gwt.core.client.GWT;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.commands.AbstractUiCommand;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.datamodel.UserRoles;

public class EditDomainUserRolesCommand extends AbstractUiCommand<UserRoles>
{
  private static final GHMessages ghMessages = GWT
    .create(GHMessages.class);

  private final UserRolesDialog.UserRolesCallback callback;
  
  public EditDomainUserRolesCommand(UserRolesDialog.UserRolesCallback callback)
  {
    super(
      ghMessages.editDomainUserRolesCommand_tooltip(),
      Client.getResources().edit());
    this.callback = callback;
  }

  @Override
  public void execute(UserRoles parameter)
  {
    // Edit-mode constructor, so the dialog shows one fixed user instead of a user picker.
    UserRolesDialog dialog = new UserRolesDialog(parameter, callback);
    dialog.center();
  }

}
