/*
 * GWT event carrying a DomainId that asks handlers to check permission changes for that domain.
 * dispatch passes the event itself, so handlers read the public domainId field.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;
import com.zaldarex.server.container.shared.datamodel.DomainId;

public class CheckPermissionChangesEvent extends GwtEvent<CheckPermissionChangesHandler> {

	public static Type<CheckPermissionChangesHandler> TYPE = new Type<CheckPermissionChangesHandler>();

	/**
	 * Set once in the constructor and never checked, so it can be null.
	 */
	public final DomainId domainId;

	public CheckPermissionChangesEvent(DomainId domainId) {
		this.domainId = domainId;
	}

	@Override
	public com.google.gwt.event.shared.GwtEvent.Type<CheckPermissionChangesHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(CheckPermissionChangesHandler handler) {
		handler.checkPermissionChanges(this);
	}

}
