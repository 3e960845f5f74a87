/*
 * Contract between the users grid view and its presenter: the presenter offers the row data
 * provider and the session context, and takes the role-change and removal callbacks that the view
 * forwards from its dialogs and commands.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions.users;

import com.google.gwt.user.client.ui.IsWidget;
import com.zaldarex.server.container.client.datamodel.AsyncListDataProvider;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.datamodel.UserRoles;

public interface IDomainUsersView extends IsWidget
{
  public interface Presenter extends UserRolesDialog.UserRolesCallback,
    RemoveUserFromDomainCommand.RemoveUserFromDomainCallback
  {
    AsyncListDataProvider<UserRoles> getDataProvider();

    IClientSessionContext getClientSessionContext();
  }

  void setPresenter(Presenter presenter);

  void fixSizing();

}
