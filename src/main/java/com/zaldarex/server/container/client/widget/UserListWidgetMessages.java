/*
 * Localized strings for the user list's username and administrator column headings.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.i18n.client.Messages;

public interface UserListWidgetMessages extends Messages {

    String username();

    String adminstrator();

}
