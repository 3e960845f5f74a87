/*
 * Lays out the domain's users as a grid with a user-name column, a roles column and a column of
 * edit and remove commands, bound through UiBinder. The presenter supplies the rows through its
 * data provider once setPresenter is called. Until then, callbacks from the commands and dialogs
 * are ignored. The add icon opens the add-users dialog. Both dialogs and the remove command report
 * back to this view, which forwards to the presenter.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions.users;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.DataGrid;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.commands.CommandsColumn;
import com.zaldarex.server.container.client.commands.UiCommand;
import com.zaldarex.server.container.client.datamodel.AsyncListDataProvider;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.widget.cells.RolesCell;
import com.zaldarex.server.container.client.widget.cells.SafeHtmlRendererCell;
import com.zaldarex.server.container.client.widget.cells.UserNameRenderer;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.UserRoles;

import java.util.Set;

public class DomainUsersView extends ResizeComposite
  implements IDomainUsersView,
    RemoveUserFromDomainCommand.RemoveUserFromDomainCallback,
    UserRolesDialog.UserRolesCallback
{
  private static final GHMessages ghMessages = GWT
    .create(GHMessages.class);

  interface DomainUsersViewUiBinder extends UiBinder<Widget, DomainUsersView>
  {
  }

  private static DomainUsersViewUiBinder uiBinder = GWT
    .create(DomainUsersViewUiBinder.class);

  @UiField
  Image addUsersIcon;

  /**
   * Built in the constructor before createAndBindUi, since UiBinder takes this field as provided.
   */
  @UiField(provided = true)
  DataGrid<UserRoles> grid;

  private Presenter presenter;

  public DomainUsersView()
  {
    // A page size of Integer.MAX_VALUE keeps every row on a single page.
    grid = new DataGrid<UserRoles>(
      Integer.MAX_VALUE,
      Client.getResources().customDataGridResources());

    initWidget(uiBinder.createAndBindUi(this));

    // "User name" column
    Column<UserRoles, User> nameColumn =
      new Column<UserRoles, User>(
        new SafeHtmlRendererCell<User>(new UserNameRenderer()))
    {
      @Override
      public User getValue(UserRoles object)
      {
        if (object == null)
          return null;
        return object.user;
      }
    };
    grid.addColumn(nameColumn, ghMessages.domainUsersView_user());
    grid.setColumnWidth(nameColumn, 50, Style.Unit.PCT);

    // "Roles" column
    Column<UserRoles, Set<Role>> rolesColumn =
      new Column<UserRoles, Set<Role>>(new RolesCell())
    {
      @Override
      public Set<Role> getValue(UserRoles object)
      {
        if (object == null)
          return null;
        return object.roles;
      }
    };
    grid.addColumn(rolesColumn, ghMessages.domainUsersView_roles());
    grid.setColumnWidth(rolesColumn, 50, Style.Unit.PCT);

    // Edit and remove commands at end of the grid
    UiCommand<UserRoles> editCommand = new EditDomainUserRolesCommand(this);
    UiCommand<UserRoles> removeCommand =
      new RemoveUserFromDomainCommand(this);
    CommandsColumn<UserRoles> commandsColumn =
      new CommandsColumn<UserRoles>(editCommand, removeCommand);
    grid.addColumn(commandsColumn);
    // The two data columns split the width by percent, while the command column keeps a fixed 7
    // ex.
    grid.setColumnWidth(commandsColumn, 7, Style.Unit.EX);
  }

  @Override
  public void setPresenter(Presenter presenter)
  {
    this.presenter = presenter;
    
    AsyncListDataProvider<UserRoles> dataProvider =
      presenter.getDataProvider();
    // Binds the grid to the presenter's provider, which is how rows reach the grid.
    dataProvider.addDataDisplay(grid);
  }

  @Override
  public void fixSizing()
  {
    // Resizing waits until the current browser event handling finishes, so the grid measures its
    // container afterwards rather than during this call.
    Scheduler.get().scheduleDeferred(
      new Scheduler.ScheduledCommand() {
        @Override
        public void execute()
        {
          grid.onResize();
        }
      });
  }

  @UiHandler("addUsersIcon")
  void onAddUsersClick(ClickEvent e) {
    // Add mode of the dialog: it loads the user list itself through the presenter's session
    // context and calls back into this view.
    new UserRolesDialog(presenter.getClientSessionContext(), this)
      .center();
  }

  @Override
  public void removeUserClicked(User user)
  {
    // Calls that arrive before setPresenter are dropped.
    if (presenter != null)
      presenter.removeUserClicked(user);
  }

  @Override
  public void setUserDomainRoles(
    Set<User> users,
    Set<Role> roles)
  {
    if (presenter != null)
      presenter.setUserDomainRoles(users, roles);
  }

}
