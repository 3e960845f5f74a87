/*
 * Receiver of NavigationEvent; it reads the trail with getItems.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface NavigationChangeHandler extends EventHandler {

	void updateNavigation(NavigationEvent navigationEvent);

}
