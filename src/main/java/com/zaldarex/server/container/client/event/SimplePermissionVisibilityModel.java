/*
 * Tracks the visibility of one element from a view permission and the last permission set
 * supplied, without any event bus. updateVisibility stores the new set and notifies listeners only
 * when the computed visibility flips.
 */
package com.zaldarex.server.container.client.event;

import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.HashSet;
import java.util.Set;

public class SimplePermissionVisibilityModel {

	private final Permission viewPermission;

	/**
	 * A HashSet ignores a listener added twice, and it notifies listeners in no fixed order.
	 */
	private final Set<VisibilityListener> listeners = new HashSet<VisibilityListener>();

	private boolean wasVisible;
	
	private Set<Permission> permissions;

	public SimplePermissionVisibilityModel(Permission viewPermission) {
		this.viewPermission = viewPermission;
		init();
	}

	/**
	 * permissions is still null here, so the starting state follows the null rule in isVisible.
	 */
	private void init() {
		wasVisible = isVisible();
	}

	public void updateVisibility(Set<Permission> permissions) {
		// Stored by reference; passing null falls back to the null rule.
		this.permissions = permissions;
		boolean isVisible = isVisible();
		if (isVisible != wasVisible) {
			wasVisible = isVisible;
			fireVisibilityChangedEvent(isVisible);
		}
	}

	/** 
	 * indicate whether element should be visible or not based on the view permission and the last given permissions
	 */
	public final boolean isVisible() {
		// With no set yet, everything is visible except DOMAIN_USER_ALTER; for example, a view
		// permission of DOMAIN_USER_ALTER gives false and any other gives true.
		if(permissions == null) {
			boolean hiddenWhenSecurityDisabled = viewPermission.equals(Permission.DOMAIN_USER_ALTER);
			return !hiddenWhenSecurityDisabled;
		}
		return permissions.contains(viewPermission);
	}

	public final void addVisibilityListener(VisibilityListener listener) {
		listeners.add(listener);
	}

	protected void fireVisibilityChangedEvent(boolean visible) {
		for (VisibilityListener visibilityListener : listeners) {
			visibilityListener.changed(visible);
		}
	}
}
