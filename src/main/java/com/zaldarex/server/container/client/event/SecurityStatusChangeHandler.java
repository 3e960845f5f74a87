/*
 * Receiver of SecurityStatusEvent; it reads the flag from the event.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface SecurityStatusChangeHandler extends EventHandler {

	void securityStatusChanged(SecurityStatusEvent securityStatusEvent);

}
