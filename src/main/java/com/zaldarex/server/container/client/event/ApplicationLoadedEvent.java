/*
 * GWT event with no payload that tells each ApplicationLoadedHandler the application has loaded;
 * TYPE is the single key that handlers register under.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class ApplicationLoadedEvent extends GwtEvent<ApplicationLoadedHandler> {

	public static final Type<ApplicationLoadedHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<ApplicationLoadedHandler>();

	@Override
	public Type<ApplicationLoadedHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(ApplicationLoadedHandler handler) {
		handler.applicationLoaded();
	}
}
