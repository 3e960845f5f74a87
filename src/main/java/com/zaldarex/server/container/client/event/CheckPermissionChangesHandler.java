/*
 * Receiver of CheckPermissionChangesEvent, which exposes the affected DomainId.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface CheckPermissionChangesHandler extends EventHandler {
	public void checkPermissionChanges(CheckPermissionChangesEvent event);

}
