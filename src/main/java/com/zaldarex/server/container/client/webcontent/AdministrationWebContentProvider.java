/*
 * Supplies the administration entry: its menu text, home-page image, place, tokenizer and
 * activity. Visibility is computed from the client's permissions at construction and again on each
 * PermissionsChangedEvent on the client event bus. The entry is visible when the user holds at
 * least one of seven permissions. Registered listeners are told only when the computed value
 * actually flips.
 */
package com.zaldarex.server.container.client.webcontent;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.activity.AdministrationActivity;
import com.zaldarex.server.container.client.event.VisibilityListener;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.place.Administration;
import com.zaldarex.server.container.client.security.PermissionsChangedEvent;
import com.zaldarex.server.container.client.security.PermissionsChangedHandler;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.ArrayList;
import java.util.List;

public class AdministrationWebContentProvider implements WebContentProvider
{
	private static final GHMessages GH_MESSAGES = GWT.create(GHMessages.class);
    /**
     * Static, so every instance and every getHomePageImage call return this one Image widget.
     */
    private static final Image IMAGE = new Image(Client.getResources().administrationImageMenuItem());
	
	/**
	 * Starts true; at construction no listener is registered yet, so the first computation
	 * notifies nobody.
	 */
	private boolean visible = true;
	private final List<VisibilityListener> listeners = new ArrayList<VisibilityListener>();

	public AdministrationWebContentProvider()
	{
		Client.getEventbus().addHandler(PermissionsChangedEvent.TYPE, new PermissionsChangedHandler()
		{
			@Override
			public void handlePermissionsChanged(PermissionsChangedEvent permissionsChangedEvent)
			{
				determineVisibility();
			}
		});
		determineVisibility();
	}

	@Override
	public String getMenuText()
	{
		return GH_MESSAGES.administration_activityTitle();
	}

	@Override
	public Image getHomePageImage()
	{
		return IMAGE;
	}

	@Override
	public Place getPlace()
	{
		return Administration.PLACE;
	}

	@Override
	public Activity getActivity(Place place)
	{
		// Casts without checking; any Place other than Administration throws ClassCastException.
		return new AdministrationActivity((Administration) place);
	}

	@Override
	public List<PlaceTokenizer<? extends Place>> getTokenizers()
	{
		// A new list on each call, so callers may change it freely.
		List<PlaceTokenizer<? extends Place>> tokenizers = new ArrayList<PlaceTokenizer<? extends Place>>();
		tokenizers.add(new Administration.Tokenizer());
		return tokenizers;
	}

	private void setVisible(boolean visible)
	{
		boolean old = this.visible;
		this.visible = visible;
		// Example: visible is true and a permission change leaves none of the seven permissions,
		// so each listener gets changed(false). A second event with the same permissions notifies
		// no one.
		if(old != visible)
		{
			for(VisibilityListener listener : listeners)
			{
				listener.changed(visible);
			}
		}
	}

	@Override
	public boolean isVisible()
	{
		return visible;
	}

	@Override
	public void addVisibilityListener(VisibilityListener listener)
	{
		listeners.add(listener);
	}
	
	private void determineVisibility()
	{
		boolean canChangeProfile = Client.hasPermission(Permission.USER_PROFILE_ALTER);
		// Either the alter or the password permission counts as being able to modify users.
		boolean canModifyUsers = Client.hasPermission(Permission.USER_ADMIN_ALTER) || Client.hasPermission(Permission.USER_ADMIN_PASSWORD);
		boolean canCreateUsers = Client.hasPermission(Permission.USER_CREATE);
		boolean hasSecurityAdmin = Client.hasPermission(Permission.SECURITY_ADMIN);
		boolean canViewAuditLog = Client.hasPermission(Permission.AUDIT_LOG_VIEW);
		boolean canViewActivityLog = Client.hasPermission(Permission.ACTIVITY_LOG_VIEW);
		boolean canUpdateDatabaseDescriptors = Client.hasPermission(Permission.DATABASE_DESCRIPTORS_EDIT);
		
		setVisible(canChangeProfile || canModifyUsers || canCreateUsers || hasSecurityAdmin || canViewAuditLog || canViewActivityLog || canUpdateDatabaseDescriptors);
	}
}
