/*
 * Callback that PermissionsChangedEvent.dispatch invokes for each handler when the event is fired.
 */
package com.zaldarex.server.container.client.security;

import com.google.gwt.event.shared.EventHandler;

public interface PermissionsChangedHandler extends EventHandler {

    void handlePermissionsChanged(PermissionsChangedEvent event);
}
