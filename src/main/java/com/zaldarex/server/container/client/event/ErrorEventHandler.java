/*
 * Receiver of ErrorEvent; it gets the whole event.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface ErrorEventHandler extends EventHandler {

	void handleError(ErrorEvent errorEvent);
}
