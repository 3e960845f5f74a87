/*
 * GWT event with no payload telling handlers that the application lacks some capability; dispatch
 * passes the event to notCapable even though it carries no data.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Application as not capable for some of the feature<br/>
 */
public class NotCapableEvent extends GwtEvent<NotCapableHandler> {

	public static final com.google.gwt.event.shared.GwtEvent.Type<NotCapableHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<NotCapableHandler>();

	public NotCapableEvent() {
	}

	@Override
	public Type<NotCapableHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(NotCapableHandler handler) {
		handler.notCapable(this);
	}
}
