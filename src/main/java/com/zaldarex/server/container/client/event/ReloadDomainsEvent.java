/*
 * GWT event with no payload that asks handlers to reload the domains through onReloadDomainsEvent,
 * keyed by the shared TYPE.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class ReloadDomainsEvent extends GwtEvent<ReloadDomainsHandler> {

	public static final Type<ReloadDomainsHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<ReloadDomainsHandler>();

	@Override
	public Type<ReloadDomainsHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(ReloadDomainsHandler handler) {
		handler.onReloadDomainsEvent();
	}
}
