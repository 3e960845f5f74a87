/*
 * Lets the user tick several users in a check box list backed by one multi-selection model. Users
 * come from the provider given to setDataProvider. When that is null, a local list is used
 * instead, and a text box with an Add button appears so names can be typed in. Each added user is
 * selected at once. Callers read the choices through getSelectionModel.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.MultiSelectionModel;
import com.zaldarex.server.container.client.datamodel.AsyncListDataProvider;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.widget.celllist.CheckboxList;
import com.zaldarex.server.container.client.widget.cells.UserNameRenderer;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Collections;

/**
 * Selects several users from a list with check boxes. Without a list of users (the server's users are
 * kept elsewhere) the user names are typed in and added to the list, selected.
 */
public class UserMultiSelectWidget extends Composite {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * Shared with the check box list, so ticking a box and addUser both change the same selection.
     */
    private final MultiSelectionModel<User> selectionModel = new MultiSelectionModel<User>();
    private final CheckboxList<User> userList = new CheckboxList<User>(new UserNameRenderer(), selectionModel);
    /**
     * Holds the typed-in users, and keeps them across provider changes.
     */
    private final ListDataProvider<User> addedUsers = new ListDataProvider<User>();
    private final TextBox userNameBox = new TextBox();
    private final FlowPanel addUserPanel = new FlowPanel();
    /**
     * Null until setDataProvider is first called, so the list shows nothing before that.
     */
    private ListDataProvider<User> dataProvider;

    public UserMultiSelectWidget() {
        ScrollPanel listPanel = new ScrollPanel(userList);
        listPanel.setHeight("150px");
        Button addButton = new Button(ghMessages.userMultiSelectionWidget_add(), new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                addUser();
            }
        });
        addUserPanel.add(new InlineLabel(ghMessages.userMultiSelectionWidget_addUser()));
        addUserPanel.add(userNameBox);
        addUserPanel.add(addButton);
        // Hidden until setDataProvider is called with null.
        addUserPanel.setVisible(false);

        FlowPanel panel = new FlowPanel();
        panel.add(listPanel);
        panel.add(addUserPanel);
        initWidget(panel);
    }

    public MultiSelectionModel<User> getSelectionModel() {
        return selectionModel;
    }

    /**
     * @param provider the users to choose from, or null to let the user type the names in
     */
    public void setDataProvider(AsyncListDataProvider<User> provider) {
        // Detaches the list from the old provider first; otherwise both providers would push rows
        // into the same display.
        if (dataProvider != null) {
            dataProvider.removeDataDisplay(userList);
        }
        dataProvider = provider == null ? addedUsers : provider;
        dataProvider.addDataDisplay(userList);
        addUserPanel.setVisible(provider == null);
    }

    private void addUser() {
        String name = userNameBox.getValue().trim();
        if (!name.isEmpty()) {
            // Built with an empty set; whether contains finds an earlier entry depends on
            // User.equals.
            User user = new User(name, Collections.<String> emptySet());
            if (!addedUsers.getList().contains(user)) {
                addedUsers.getList().add(user);
            }
            // Selects the user even when already listed, then clears the box for the next name;
            // blank input leaves everything unchanged.
            selectionModel.setSelected(user, true);
            userNameBox.setValue("");
        }
    }
}
