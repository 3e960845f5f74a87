/*
 * GWT event announcing that a user was set. It carries that User, and dispatch passes the event to
 * userSet so that handlers can read the user with getUser.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;
import com.zaldarex.server.container.shared.datamodel.User;

/** Fired once the user is set */
public class UserSetEvent extends GwtEvent<UserSetHandler> {

	public static final com.google.gwt.event.shared.GwtEvent.Type<UserSetHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<UserSetHandler>();

	private final User user;

	public UserSetEvent(User user) {
		this.user = user;
	}

	@Override
	public Type<UserSetHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(UserSetHandler handler) {
		handler.userSet(this);
	}

	public User getUser() {
		return user;
	}
}
