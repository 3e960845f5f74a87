/*
 * GWT event with no payload that asks for the VIE state to be refreshed; firing it calls
 * refreshVieState on each handler registered under TYPE.
 */
package com.zaldarex.server.vie.client.presenter;

import com.google.gwt.event.shared.GwtEvent;

public class RefreshVieStateRequestEvent extends GwtEvent<RefreshVieStateRequestHandler> {
    public static Type<RefreshVieStateRequestHandler> TYPE = new Type<RefreshVieStateRequestHandler>();

    @Override
    public Type<RefreshVieStateRequestHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RefreshVieStateRequestHandler handler) {
        handler.refreshVieState();
    }
}
