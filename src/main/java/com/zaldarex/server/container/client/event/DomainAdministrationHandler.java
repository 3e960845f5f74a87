/*
 * Receiver of DomainAdministrationEvent; implementations add their contributions to the extension
 * point they are given.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface DomainAdministrationHandler extends EventHandler {

	void contribute(DomainAdministrationExtensionPoint domainAdministrationExtensionPoint);
}
