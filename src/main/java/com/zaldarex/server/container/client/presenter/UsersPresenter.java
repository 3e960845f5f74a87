/*
 * Drives the user administration view: it loads the user list, deletes users, resets passwords,
 * and grants or revokes the server administrator role through dispatcher actions, then alerts or
 * refreshes on success. Each of these operations removes or skips the signed-in user from
 * clientSessionContext, so they never act on that user's own account. start must run first to wire
 * up the view and listener and to load the initial list.
 */
package com.zaldarex.server.container.client.presenter;

import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IUsersView;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.widget.UserListWidgetEventListener;
import com.zaldarex.server.container.shared.action.AlterRolesAction;
import com.zaldarex.server.container.shared.action.AlterRolesResult;
import com.zaldarex.server.container.shared.action.ChangePasswordsAction;
import com.zaldarex.server.container.shared.action.ChangePasswordsResult;
import com.zaldarex.server.container.shared.action.DeleteUsersAction;
import com.zaldarex.server.container.shared.action.DeleteUsersResult;
import com.zaldarex.server.container.shared.action.GetUsersAction;
import com.zaldarex.server.container.shared.action.GetUsersResult;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UsersPresenter implements IUsersView.Presenter, UserListWidgetEventListener {

    private static final String EMPTY_STRING = "";
    private final IUsersView view;
    private final IClientSessionContext clientSessionContext;
    private final IViewContext viewOperations;
    private final GHMessages messages;

   public UsersPresenter(IClientSessionContext clientSessionContext, IViewContext viewOperations, IUsersView usersView, GHMessages messages) {
        this.clientSessionContext = clientSessionContext;
        this.viewOperations = viewOperations;
        this.view = usersView;
        this.messages = messages;
    }

    @Override
    public void start() {
        view.setPresenter(this);
        view.setUserListWidgetEventListener(this);
        // Runs the selection handler with an empty set, so the user options start disabled.
        userSelectionChanged(Collections.<User>emptySet());
        updateUsers();
    }

    @Override
    public void updateUsers() {
        clientSessionContext.getDispatcher().execute(new GetUsersAction(), new DefaultAsyncCallback<GetUsersResult>() {
            @Override
            public void onSuccess(GetUsersResult result) {
                Collection<User> users;
                // A null list from the server is shown as an empty list instead of being passed to
                // the view.
                if(result.users == null)
                    users = Collections.emptyList();
                else
                    users = result.users;
                view.setUsers(users);
            }
        });
    }

    @Override
    public void userSelectionChanged(Set<User> selectedUsers) {
        // Removes the signed-in user from the caller's own set, so selecting only yourself counts
        // as no selection and keeps the options disabled.
        selectedUsers.remove(clientSessionContext.getUser());
        view.setUserOptionsEnabled(!selectedUsers.isEmpty());
    }

    @Override
    public void deleteUsers(Set<User> users) {
        // The caller's set is modified in place before it goes into the action.
        users.remove(clientSessionContext.getUser());
        clientSessionContext.getDispatcher().execute(new DeleteUsersAction(users),
                        new DefaultAsyncCallback<DeleteUsersResult>() {
                            @Override
                            public void onSuccess(DeleteUsersResult result) {
                                viewOperations.alert(EMPTY_STRING, messages.administration_usersDeleted(result.getCount()));
                                // Clears the selection and reloads the list, so deleted users
                                // disappear.
                                view.clearSelection();
                                updateUsers();
                            }
                        });
    }

    @Override
    public void changePassword(Set<User> users, String password) {
        // Uses the same self-exclusion as deletion, and the alert reports the count returned by
        // the server.
        users.remove(clientSessionContext.getUser());
        clientSessionContext.getDispatcher().execute(new ChangePasswordsAction(users, password),
                        new DefaultAsyncCallback<ChangePasswordsResult>() {
                            @Override
                            public void onSuccess(ChangePasswordsResult result) {
                                viewOperations.alert(EMPTY_STRING, messages.administration_passwordsReset(result.getCount()));
                            }
                        });
    }

    @Override
    public void passwordValuesChanged(String password, String confirmPassword) {
        // Valid only when the password is non-empty and both entries match exactly.
        boolean passwordValid = !EMPTY_STRING.equals(password) && password.equals(confirmPassword);
        view.setNewPasswordValid(passwordValid);
    }

    @Override
    public void onAlterAdministratorRole(final User user, final Boolean isAdministrator) {
        // A request to change your own administrator role is silently ignored.
        if(user.equals(clientSessionContext.getUser()))
            return;

        Set<Role> role = new HashSet<Role>();
        role.add(Role.SERVER_ADMIN);
        // The same one-role set goes as the second argument when granting and as the third when
        // revoking, with null in the other slot. isAdministrator must be non-null, because it is
        // unboxed here.
        clientSessionContext.getDispatcher().execute(new AlterRolesAction(user, 
                    isAdministrator ? role : null,
                    !isAdministrator ? role : null), 
                        new DefaultAsyncCallback<AlterRolesResult>() {
                            @Override
                            public void onSuccess(AlterRolesResult result) {
                                if(isAdministrator)
                                    viewOperations.alert(EMPTY_STRING, messages.administration_userIsAdministrator(user.getName()));
                                else
                                    viewOperations.alert(EMPTY_STRING, messages.administration_userIsNotAdministrator(user.getName()));

                                // Reloads the list so it reflects the new role.
                                updateUsers();
                            }
                        });
    }

    @Override
    public User getCurrentUser() {
        return clientSessionContext.getUser();
    }

}
