/*
 * Receiver of NotCapableEvent; it gets the event itself.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface NotCapableHandler extends EventHandler {

	void notCapable(NotCapableEvent notCapableEvent);
}
