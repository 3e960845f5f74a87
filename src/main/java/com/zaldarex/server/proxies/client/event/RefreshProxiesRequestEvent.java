/*
 * GWT event with no payload, used to ask listeners to refresh the proxies; dispatch calls
 * refreshProxies on each registered handler, found through the shared TYPE key.
 */
package com.zaldarex.server.proxies.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class RefreshProxiesRequestEvent extends GwtEvent<RefreshProxiesRequestHandler>{
	
	public static final Type<RefreshProxiesRequestHandler> TYPE = new Type<RefreshProxiesRequestHandler>();

    @Override
    public Type<RefreshProxiesRequestHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RefreshProxiesRequestHandler handler) {
        handler.refreshProxies();
    }
}
