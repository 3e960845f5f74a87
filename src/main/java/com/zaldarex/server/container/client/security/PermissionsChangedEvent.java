/*
 * GWT event that carries no data and signals a permissions change; handlers register under the
 * shared TYPE key, and dispatch calls each one's handlePermissionsChanged.
 */
package com.zaldarex.server.container.client.security;

import com.google.gwt.event.shared.GwtEvent;

public class PermissionsChangedEvent extends GwtEvent<PermissionsChangedHandler> {

    public static final Type<PermissionsChangedHandler> TYPE = new Type<>();

    @Override
    public Type<PermissionsChangedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(PermissionsChangedHandler handler) {
        handler.handlePermissionsChanged(this);
    }
}
