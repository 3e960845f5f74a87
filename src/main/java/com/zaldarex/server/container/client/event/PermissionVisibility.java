package com.zaldarex.server.container.client.event;

import com.allen_sauer.gwt.log.client.Log;
import com.zaldarex.server.container.client.security.PermissionsChangedEvent;
import com.zaldarex.server.container.client.security.PermissionsChangedHandler;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

import java.util.HashSet;
import java.util.Set;

/**
 * Object keeping track of permission based visibility of some element.
 * 
 * During creation it will register for permission changes (PermissionsChangedEvent) on the Session Event Bus
 * and once the visibility for the given permission changed, it will invoke changed() method 
 * on all of the registered listeners. Changed method indicate how visibility was changed (true - element should be 
 * visible) 
 */
public class PermissionVisibility {

	private final Permission viewPermission;

	private final IClientSessionContext clientSessionContext;

	private boolean wasVisible;

	private final Set<VisibilityListener> listeners = new HashSet<VisibilityListener>();

	public PermissionVisibility(ModuleCode moduleCode, IClientSessionContext clientSessionContext) {
		this(moduleCode.getViewPermission(), clientSessionContext);
	}

	public PermissionVisibility(Permission viewPermission, IClientSessionContext clientSessionContext) {
		this.viewPermission = viewPermission;
		this.clientSessionContext = clientSessionContext;
		init();
	}

	private void init() {
		// wasVisible is captured before the handler is registered, so the first permission event
		// is compared against the state at construction.
		wasVisible = isVisible();
		// The registration handle is not kept, so this handler stays on the session bus for as
		// long as the bus holds it.
		clientSessionContext.getEventBus().addHandler(PermissionsChangedEvent.TYPE, new PermissionsChangedHandler() {
			@Override
			public void handlePermissionsChanged(PermissionsChangedEvent permissionsChangedEvent) {
				boolean isVisible = PermissionVisibility.this.isVisible();
				// Listeners are told only about transitions; permission events that leave
				// visibility unchanged are ignored.
				if (isVisible != wasVisible) {
					Log.debug("Visibility changed for permission: " + viewPermission + " " + isVisible);
					wasVisible = isVisible;
					fireVisibilityChangedEvent(isVisible);
				}
			}
		});
	}

	/** 
	 * indicate whether element should be visible or not based on the view permission and client session context
	 */
	public final boolean isVisible() {
		// Queried live on every call, so between permission events it can differ from wasVisible.
		return clientSessionContext.hasPermission(viewPermission);
	}

	/**
	 * Listeners are called in HashSet iteration order, which is unspecified.
	 */
	protected void fireVisibilityChangedEvent(boolean visible) {
		for (VisibilityListener visibilityListener : listeners) {
			visibilityListener.changed(visible);
		}
	}

	/**
	 * call listener.changed whenever visibility of the element is changed
	 */
	public final void addVisibilityListener(VisibilityListener listener) {
		// A listener that is equal to one already added is ignored. Adding a listener does not
		// trigger a call for the current state, so callers should read isVisible themselves.
		listeners.add(listener);
	}
}
