package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.MultiSelectionModel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Style;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Collection;

/**
 * Displays a list of users. It displays their username, and whether they have the
 * admin role.
 * 
 */
public class UserListWidget extends Composite implements IsWidget {

    static final UserListWidgetMessages MESSAGES = GWT.create(UserListWidgetMessages.class);

    @UiField(provided = true)
    Grid userList = new Grid();

    private UserListWidgetEventListener listener;

    private final MultiSelectionModel<User> selectionModel;

    private User currentUser;

    interface Binder extends UiBinder<Widget, UserListWidget> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    public UserListWidget() {
        initWidget(binder.createAndBindUi(this));
        selectionModel = new MultiSelectionModel<User>();
    }

    /**
     * Sets the current user who is using this page. This way the checkbox for this user can be
     * disabled.
     */
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Sets an event listener that is notified when the user takes certain action on the page.
     */
    public void setEventListener(UserListWidgetEventListener listener) {
        this.listener = listener;
    }

    @UiHandler("userList")
    void onUserListAttachOrDetach(AttachEvent event) {
        // Padding and spacing are zeroed each time the grid is attached.
        if (event.isAttached()) {
            userList.setCellPadding(0);
            userList.setCellSpacing(0);
        }
    }

    /**
     * Sets the list of users that is displayed by the widget.
     */
    public void setUsers(Collection<User> users) {
        // Whether the viewer may alter admin roles. Without it column 2 stays empty and its header
        // blank.
        boolean currentUserIsAdmin = Client.hasPermission(Permission.USER_ADMIN_ALTER);

        userList.clear();
        // One header row plus one row per user. The columns are the selection checkbox, the name
        // and the admin checkbox.
        userList.resize(users.size() + 1, 3);
        userList.setWidget(0, 1, new Label(MESSAGES.username()));
        userList.setWidget(0, 2, new Label(currentUserIsAdmin ? MESSAGES.adminstrator() : ""));
        userList.getRowFormatter().addStyleName(0, "projectTableHeader");

        int row = 1;
        for (User user : users) {
            CheckBox checkBox = new CheckBox();
            // The viewer cannot select their own row or change their own admin role.
            if (user.equals(currentUser)) {
                checkBox.setEnabled(false);
            }
            // Selection is held in the selection model, so it is kept when the list of users
            // is updated
            boolean isSelected = selectionModel.isSelected(user);
            Style style = Client.getResources().style();
            // Grid rows are reused across calls, so a highlight left from an earlier list is
            // removed explicitly.
            if (isSelected) {
                userList.getRowFormatter().addStyleName(row, style.rowHighlight());
            } else {
                userList.getRowFormatter().removeStyleName(row, style.rowHighlight());
            }
            checkBox.setValue(isSelected);
            checkBox.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    selectionModel.setSelected(user, checkBox.getValue());
                }
            });
            // Column 0
            userList.setWidget(row, 0, checkBox);

            // Column 1
            userList.setText(row, 1, user.getName());

            // Column 2
            if (currentUserIsAdmin) {
                final CheckBox adminCheckBox = new CheckBox();
                if (user.equals(currentUser)) {
                    adminCheckBox.setEnabled(false);
                }
                boolean listUserIsAdmin = user.hasRole(Role.SERVER_ADMIN);

                adminCheckBox.setValue(listUserIsAdmin);
                adminCheckBox.addClickHandler(new ClickHandler() {
                    @Override
                    public void onClick(ClickEvent event) {
                        // Changes are dropped when no listener is set; the checkbox keeps its new
                        // state either way.
                        if (listener != null) {
                            listener.onAlterAdministratorRole(user,
                                adminCheckBox.getValue());
                        }
                    }
                });
                userList.setWidget(row, 2, adminCheckBox);
            }

            row++;
        }
    }

    /** Gets the currently selected users (the check boxes which are checked) */
    public MultiSelectionModel<User> getSelectionModel() {
        return selectionModel;
    }
}
