/*
 * Handler for RefreshVieStateRequestEvent, called with no arguments when that event is dispatched.
 */
package com.zaldarex.server.vie.client.presenter;

import com.google.gwt.event.shared.EventHandler;

public interface RefreshVieStateRequestHandler extends EventHandler {
    void refreshVieState();
}
