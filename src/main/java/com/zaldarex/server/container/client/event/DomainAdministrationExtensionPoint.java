/*
 * Sink that receives contributions while a DomainAdministrationEvent is dispatched.
 */
package com.zaldarex.server.container.client.event;

public interface DomainAdministrationExtensionPoint {
	
	void add(DomainAdministrationContribution domainAdministrationContribution);

}
