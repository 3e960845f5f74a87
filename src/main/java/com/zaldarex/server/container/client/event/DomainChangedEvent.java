/*
 * GWT event with no payload announcing that the domain changed; handlers registered under TYPE get
 * onDomainChanged without being told which domain.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class DomainChangedEvent extends GwtEvent<DomainChangedEventHandler> {

	public static final Type<DomainChangedEventHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<DomainChangedEventHandler>();

	public DomainChangedEvent() {
	}

	@Override
	public Type<DomainChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(DomainChangedEventHandler handler) {
		handler.onDomainChanged();
	}
}
