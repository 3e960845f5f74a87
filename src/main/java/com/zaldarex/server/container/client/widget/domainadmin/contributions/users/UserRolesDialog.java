/*
 * Dialog that picks roles for domain users and hands the users and roles to a callback when OK is
 * pressed. One constructor builds an add mode, which loads all users from the server into a
 * multi-select picker. The other builds an edit mode for one existing user, with that user's roles
 * pre-checked. Both modes offer the same three roles. onOkClicked tells the modes apart by whether
 * usersSelectionModel is set, which only the add-mode constructor does.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions.users;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.MultiSelectionModel;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.UserComparator;
import com.zaldarex.server.container.client.datamodel.AsyncListDataProvider;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.client.widget.UserMultiSelectWidget;
import com.zaldarex.server.container.client.widget.celllist.CheckboxList;
import com.zaldarex.server.container.client.widget.cells.RoleNameRenderer;
import com.zaldarex.server.container.shared.action.GetUsersAction;
import com.zaldarex.server.container.shared.action.GetUsersResult;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.UserRoles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UserRolesDialog extends AbstractDialog
{
  private static final GHMessages ghMessages = GWT
    .create(GHMessages.class);

  interface AddUsersToDomainDialogUiBinder extends
    UiBinder<Widget, UserRolesDialog>
  {
  }

  private static AddUsersToDomainDialogUiBinder uiBinder = GWT
    .create(AddUsersToDomainDialogUiBinder.class);

  @UiField
  Label descriptionLabel;

  @UiField
  FlowPanel selectUsersPanel;

  @UiField
  UserMultiSelectWidget usersListBox;

  @UiField
  FlowPanel displayUserPanel;

  @UiField
  InlineLabel userLabel;

  @UiField
  Label rolesDescription;

  /**
   * Created in each constructor before createAndBindUi, because UiBinder takes this field as
   * provided.
   */
  @UiField(provided = true)
  CheckboxList<Role> rolesListbox;

  public interface UserRolesCallback
  {
    void setUserDomainRoles(Set<User> users, Set<Role> roles);
  }

  private final MultiSelectionModel<Role> rolesSelectionModel;
  private final UserRolesCallback callback;
  /**
   * Set only in edit mode; onOkClicked sends it as the single user.
   */
  private User user;
  /**
   * Stays null in edit mode, which is what onOkClicked checks to choose where the users come from.
   */
  private MultiSelectionModel<User> usersSelectionModel;
  private AsyncListDataProvider<User> usersDataProvider;

  public UserRolesDialog(
    IClientSessionContext clientSessionContext,
    final UserRolesCallback callback)
  {
    super(ghMessages.addUsersToDomainDialog_title());
    this.callback = callback;
    setWidth("500px");

    rolesSelectionModel = new MultiSelectionModel<Role>();
    rolesListbox = new CheckboxList<Role>(
      new RoleNameRenderer(),
      rolesSelectionModel);

    setWidget(uiBinder.createAndBindUi(this));

    // Shows the description with an empty detail until the user list has loaded.
    descriptionLabel.setText(
      ghMessages.userRolesDialog_usersDescription(""));

    usersSelectionModel = usersListBox.getSelectionModel();
    usersDataProvider = new AsyncListDataProvider<User>(null);
    usersListBox.setDataProvider(usersDataProvider);

    // show the user selection panel for the "add users" dialog
    selectUsersPanel.setVisible(true);

    // The offered roles are fixed to these three, in this order, in both modes.
    ListDataProvider<Role> rolesDataProvider = new ListDataProvider<Role>(
      Arrays.asList(Role.DOMAIN_ADMIN, Role.USER, Role.API_USER));
    rolesDataProvider.addDataDisplay(rolesListbox);

    initButtons();

    // Users load asynchronously, and the picker stays empty until setUsers runs; only the success
    // case is handled here.
    clientSessionContext.getDispatcher().execute(
      new GetUsersAction(),
      new DefaultAsyncCallback<GetUsersResult>() {
        @Override
        public void onSuccess(GetUsersResult result)
        {
          setUsers(result.users);
        }
      });
  }

  public UserRolesDialog(UserRoles userRoles, final UserRolesCallback callback)
  {
    super(ghMessages.userRolesDialog_editUserRoles());
    this.callback = callback;

    rolesSelectionModel = new MultiSelectionModel<Role>();
    // Pre-checks the roles the user already holds, before the checkbox list is built on this
    // model.
    for (Role role : userRoles.roles)
    {
      rolesSelectionModel.setSelected(role, true);
    }
    rolesListbox = new CheckboxList<Role>(
      new RoleNameRenderer(),
      rolesSelectionModel);

    setWidget(uiBinder.createAndBindUi(this));

    user = userRoles.user;
    userLabel.setText(user.getName());
    displayUserPanel.setVisible(true);

    rolesDescription.setText(
      ghMessages.userRolesDialog_rolesDescriptionSingleUser());

    ListDataProvider<Role> rolesDataProvider = new ListDataProvider<Role>(
      Arrays.asList(Role.DOMAIN_ADMIN, Role.USER, Role.API_USER));
    rolesDataProvider.addDataDisplay(rolesListbox);

    initButtons();
  }

  private void initButtons()
  {
    Button okButton = new Button(ghMessages.addUsersToDomainDialog_ok());
    okButton.addClickHandler(new ClickHandler() {
      @Override
      public void onClick(ClickEvent event)
      {
        onOkClicked();
      }
    });
    addButton(okButton);

    showCancelButton();
  }

  /**
   * A null collection removes the picker's data provider and switches the description to the
   * third-party text. Otherwise the users are sorted with UserComparator into the provider and the
   * new-users text is shown.
   */
  private void setUsers(Collection<User> usersCollection)
  {
    if (usersCollection == null)
    {
      usersListBox.setDataProvider(null);
      descriptionLabel.setText(ghMessages.userRolesDialog_usersDescription(
        ghMessages.userRolesDialog_thirdPartyInformation()));
    }
    else
    {
      ArrayList<User> usersList =
        new ArrayList<User>(usersCollection);
      Collections.sort(usersList, new UserComparator());
      usersDataProvider.setList(usersList);
      descriptionLabel.setText(ghMessages.userRolesDialog_usersDescription(
        ghMessages.userRolesDialog_newUsersInformation()));
    }
    // Re-centers only when the dialog is shown, since the changed content may alter its size.
    if (isVisible())
      center();
  }

  private void onOkClicked()
  {
    Set<User> selectedUsers;
    if (usersSelectionModel != null)
    {
      // In add mode this is whatever the picker has selected, possibly nothing.
      selectedUsers = usersSelectionModel.getSelectedSet();
    }
    else
    {
      selectedUsers = new HashSet<User>();
      selectedUsers.add(user);
    }
    // An empty selection shows an alert and keeps the dialog open without calling the callback.
    if (selectedUsers.isEmpty())
    {
      new AlertDialog(
        ghMessages.addUsersToDomainDialog_title(),
        ghMessages.addUsersToDomainDialog_selectUsers())
        .center();
    }
    else
    {
      final Set<Role> selectedRoles = rolesSelectionModel.getSelectedSet();
      // A chosen DOMAIN_ADMIN always brings USER with it, so {DOMAIN_ADMIN} is sent as
      // {DOMAIN_ADMIN, USER}; an empty role choice is sent unchanged.
      if (selectedRoles.contains(Role.DOMAIN_ADMIN))
        selectedRoles.add(Role.USER);
      callback.setUserDomainRoles(selectedUsers, selectedRoles);
      // Closes right after the hand-off; the callback's own server call runs on its own.
      hide();
    }
  }

}
