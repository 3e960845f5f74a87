/*
 * Lets an administrator manage the listed users: select them in the list widget, delete them after
 * confirmation, or set a new password for them. The view holds no business logic. Every click, key
 * press and selection change is forwarded to the presenter, which controls what is enabled through
 * setUserOptionsEnabled and setNewPasswordValid. The change-password button is enabled only while
 * both of those flags are true, and both setters recompute it, so either call can arrive first. A
 * presenter must be set before any key, click or selection event, because every handler
 * dereferences it.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.MultiSelectionModel;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.widget.UserListWidget;
import com.zaldarex.server.container.client.widget.UserListWidgetEventListener;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Collection;
import java.util.Set;

public class UsersView extends Composite implements IUsersView, SelectionChangeEvent.Handler {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    UserListWidget userList;

    @UiField
    TextBox password;

    @UiField
    TextBox confirmPassword;

    @UiField
    Button changePassword;

    @UiField
    Button deleteUsers;

    private IUsersView.Presenter presenter;
    /**
     * This is the list widget's own selection model. The view registers itself as its change
     * handler, so each selection change reaches the presenter.
     */
    private final MultiSelectionModel<User> selectionModel;
    /**
     * Both flags start false, so the change-password button stays disabled until the presenter
     * enables the options and reports a valid password.
     */
    private boolean userOptionsEnabled = false;
    private boolean passwordValid;

    public UsersView() {
        initWidget(binder.createAndBindUi(this));
        selectionModel = userList.getSelectionModel();

        selectionModel.addSelectionChangeHandler(this);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
        // The list widget gets the current user from the presenter, so the presenter must already
        // be able to answer getCurrentUser when it is passed in here.
        userList.setCurrentUser(presenter.getCurrentUser());

        // set initial enable/disable state
        presenter.passwordValuesChanged(password.getText(), confirmPassword.getText());
    }

    @Override
    public void setUsers(Collection<User> users) {
        userList.setUsers(users);
    }

    @Override
    public void setUserOptionsEnabled(boolean enabled) {
        userOptionsEnabled = enabled;
        password.setEnabled(userOptionsEnabled);
        confirmPassword.setEnabled(userOptionsEnabled);
        // For example, with options enabled but passwordValid false, both fields are editable and
        // Delete works, but the change-password button stays disabled.
        changePassword.setEnabled(userOptionsEnabled && passwordValid);
        deleteUsers.setEnabled(userOptionsEnabled);
    }

    @Override
    public void setNewPasswordValid(boolean passwordValid) {
        this.passwordValid = passwordValid;
        changePassword.setEnabled(userOptionsEnabled && passwordValid);
    }

    @UiHandler("deleteUsers")
    void onDeleteUsersClick(ClickEvent e) {
        // The selection is read when Delete is clicked, and its size goes into the prompt. That
        // same set is passed to deleteUsers only if the user confirms. Cancel does nothing.
        final Set<User> users = selectionModel.getSelectedSet();
        new ConfirmDialog(ghMessages.usersView(users.size()), new ConfirmDialog.ResponseCallback() {
            @Override
            public void ok() {
                presenter.deleteUsers(users);
            }

            @Override
            public void cancel() {
            }
        }).center();
    }

    @UiHandler("changePassword")
    void onChangePasswordClick(ClickEvent e) {
        Set<User> users = selectionModel.getSelectedSet();
        // Only the first field's text is sent. The confirmation field reaches the presenter only
        // through passwordValuesChanged.
        String password = this.password.getText();
        presenter.changePassword(users, password);
    }

    // pressing Enter in either password field submits the change
    @UiHandler({ "password", "confirmPassword" })
    void onChangePasswordReturn(KeyDownEvent event) {
        // Checking isEnabled makes Enter follow the same rule as the button, so Enter does nothing
        // while options are off or the password is invalid. Passing null works because the click
        // handler never reads its event.
        if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER && changePassword.isEnabled()) {
            onChangePasswordClick(null);
        }
    }

    @UiHandler("password")
    void onPasswordKeyUp(KeyUpEvent event) {
        // Key-up is used because by then getText already includes the typed character. Both fields
        // are sent each time so the presenter can compare them.
        presenter.passwordValuesChanged(password.getText(), confirmPassword.getText());
    }

    @UiHandler("confirmPassword")
    void onConfirmPasswordKeyUp(KeyUpEvent event) {
        presenter.passwordValuesChanged(password.getText(), confirmPassword.getText());
    }

    @Override
    public void onSelectionChange(SelectionChangeEvent event) {
        // The presenter receives the whole current selection, not just what changed.
        presenter.userSelectionChanged(selectionModel.getSelectedSet());
    }

    @Override
    public void setUserListWidgetEventListener(UserListWidgetEventListener listener) {
        userList.setEventListener(listener);
    }

    @Override
    public void clearSelection() {
        selectionModel.clear();
    }

    interface Binder extends UiBinder<Widget, UsersView> {
    }

}
