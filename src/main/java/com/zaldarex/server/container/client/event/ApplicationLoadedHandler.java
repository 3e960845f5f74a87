/*
 * Receiver of ApplicationLoadedEvent; the callback takes no arguments.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface ApplicationLoadedHandler extends EventHandler {

	void applicationLoaded();
}
