/*
 * Declares the localized strings for the tools menu entry, the tools table headers and the
 * no-tools message.
 */
package com.zaldarex.server.tools.client.nls;

import com.google.gwt.i18n.client.Messages;

public interface GHMessages extends Messages {

    String toolsPage_tools();

    String toolsPageView_name();

    String toolsPageView_version();

    String toolsPageView_description();

    String toolsPageView_noToolsFound();

}
