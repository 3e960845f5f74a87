/*
 * GWT event reporting whether security is enabled. The flag is fixed at construction, and handlers
 * read it through isSecurityEnabled on the event passed to them.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class SecurityStatusEvent extends GwtEvent<SecurityStatusChangeHandler> {

	public static final com.google.gwt.event.shared.GwtEvent.Type<SecurityStatusChangeHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<SecurityStatusChangeHandler>();

	/**
	 * Immutable; a new event must be fired to report a different status.
	 */
	private final boolean securityEnabled;

	public SecurityStatusEvent(boolean securityEnabled) {
		this.securityEnabled = securityEnabled;
	}

	@Override
	public Type<SecurityStatusChangeHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(SecurityStatusChangeHandler handler) {
		handler.securityStatusChanged(this);
	}

	public boolean isSecurityEnabled() {
		return securityEnabled;
	}

}
