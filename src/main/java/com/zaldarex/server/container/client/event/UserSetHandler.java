package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receiver of UserSetEvent; it gets the whole event.
 */
public interface UserSetHandler extends EventHandler {

	void userSet(UserSetEvent userSetEvent);
}
