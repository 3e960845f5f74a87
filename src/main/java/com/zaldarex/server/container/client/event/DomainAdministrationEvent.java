/*
 * GWT event that collects domain administration contributions. It carries one extension point, and
 * dispatch hands that same extension point to every handler so that each one can add its
 * contributions to it.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class DomainAdministrationEvent extends GwtEvent<DomainAdministrationHandler> {

	public static final Type<DomainAdministrationHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<DomainAdministrationHandler>();

	/**
	 * The same instance is shared by all handlers of one firing, so contributions from every
	 * handler accumulate in one place.
	 */
	private final DomainAdministrationExtensionPoint domainAdministrationExtensionPoint;

	public DomainAdministrationEvent(DomainAdministrationExtensionPoint domainAdministrationExtensionPoint) {
		this.domainAdministrationExtensionPoint = domainAdministrationExtensionPoint;
	}

	@Override
	public Type<DomainAdministrationHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(DomainAdministrationHandler handler) {
		handler.contribute(domainAdministrationExtensionPoint);
	}

}
