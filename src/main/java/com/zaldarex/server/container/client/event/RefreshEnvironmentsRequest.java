/*
 * GWT request event with no payload; firing it asks each handler registered under TYPE to refresh
 * the environments.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;

/** Requests a refresh of the environments. */
public class RefreshEnvironmentsRequest extends GwtEvent<RefreshEnvironmentsRequestHandler> {

	public static final com.google.gwt.event.shared.GwtEvent.Type<RefreshEnvironmentsRequestHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<RefreshEnvironmentsRequestHandler>();

	public RefreshEnvironmentsRequest() {
	}

	@Override
	public Type<RefreshEnvironmentsRequestHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(RefreshEnvironmentsRequestHandler handler) {
		// The method name must match the spelling declared in RefreshEnvironmentsRequestHandler,
		// so renaming it means changing both places.
		handler.refershEnvironments();
	}
}
