package com.zaldarex.server.container.client.widget;

import com.zaldarex.server.container.shared.datamodel.User;

/**
 * Receives admin role changes; administrator is the checkbox's new checked state.
 */
public interface UserListWidgetEventListener {
    /** Called when the 'administrator' checkbox is checked or unchecked */
    public void onAlterAdministratorRole(User user, Boolean administrator);
}
