/*
 * Row command that reports the clicked row's user to a callback for removal from the domain; it
 * makes no server call itself.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions.users;

import com.google.gwt.core.client.GWT;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.commands.AbstractUiCommand;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.UserRoles;

public class RemoveUserFromDomainCommand
  extends AbstractUiCommand<UserRoles>
{
  private static final GHMessages ghMessages = GWT
    .create(GHMessages.class);

  public interface RemoveUserFromDomainCallback
  {
    void removeUserClicked(User user);
  }

  private final RemoveUserFromDomainCallback callback;
  
  public RemoveUserFromDomainCommand(RemoveUserFromDomainCallback callback)
  {
    // Supplies the tooltip text and both the normal and the disabled icon.
    super(
      ghMessages.removeUserFromDomainCommand_removeUser(),
      Client.getResources().clear(),
      Client.getResources().clearDisabled());
    this.callback = callback;
  }

  @Override
  public void execute(UserRoles parameter)
  {
    // Only the user is passed on; the row's roles are not used.
    callback.removeUserClicked(parameter.user);
  }

}
