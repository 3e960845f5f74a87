/*
 * GWT event with no payload signalling that the available domains changed; dispatch calls
 * onAvailableDomainsChanged on each handler registered under the shared TYPE key.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class AvailableDomainsChangedEvent extends GwtEvent<AvailableDomainsChangedHandler> {

	public static final Type<AvailableDomainsChangedHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<AvailableDomainsChangedHandler>();

	@Override
	public Type<AvailableDomainsChangedHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(AvailableDomainsChangedHandler handler) {
		handler.onAvailableDomainsChanged();
	}
}
