/*
 * Extends GWT's place controller so that navigation waits for login. While security is enabled and
 * no user is set, goTo only remembers the requested place. The remembered place is opened when a
 * user is set or when security is reported as disabled. Each navigation that takes effect fires a
 * NavigationEvent, and a NotCapableEvent sends the user back to Home.
 */
package com.zaldarex.server.container.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.place.shared.Place;
import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.client.event.NavigationEvent;
import com.zaldarex.server.container.client.event.NotCapableEvent;
import com.zaldarex.server.container.client.event.NotCapableHandler;
import com.zaldarex.server.container.client.event.SecurityStatusChangeHandler;
import com.zaldarex.server.container.client.event.SecurityStatusEvent;
import com.zaldarex.server.container.client.event.UserSetEvent;
import com.zaldarex.server.container.client.event.UserSetHandler;
import com.zaldarex.server.container.client.place.BreadcrumbPlace;
import com.zaldarex.server.container.client.place.Home;

/**
 * Provides navigation event notification.
 */
public class PlaceController extends com.google.gwt.place.shared.PlaceController implements SecurityStatusChangeHandler, NotCapableHandler, UserSetHandler {

	/**
	 * Only the latest blocked place is kept: each new blocked goTo replaces it, and it is cleared
	 * once shown.
	 */
	private Place placeAfterLogin;

	public PlaceController(final EventBus eventbus) {
		super(eventbus);
		eventbus.addHandler(SecurityStatusEvent.TYPE, this);
		eventbus.addHandler(NotCapableEvent.TYPE, this);
		eventbus.addHandler(UserSetEvent.TYPE, this);
	}

	@Override
	public Place getWhere() {
		return super.getWhere();
	}
	
	@Override
	public void goTo(final Place newPlace) {
		Log.debug("PlaceController.goTo called with " + newPlace);
		if(Client.isSecurityEnabled() && Client.getUser() == null) {
			Log.debug("Security is enabled, user is not logged in, therefore do not load the page");
			placeAfterLogin = newPlace;
		} else {
			Log.debug("Either security is not enabled or the user is logged in; loading the page");
			goToWithoutChecking(newPlace);
		}
	}
	
	private void goToWithoutChecking(final Place place) {
		super.goTo(place);
		// super.goTo can leave the place unchanged, for example when a place-change warning is
		// declined, so the NavigationEvent fires only if the new place is now current.
		Place current = getWhere();
		if(current.equals(place)) {
			EventBus eventBus = Client.getEventbus();
			if(place instanceof BreadcrumbPlace) {
				NavigationEvent event = new NavigationEvent((BreadcrumbPlace) place);
				eventBus.fireEvent(event);
			} else {
				eventBus.fireEvent(new NavigationEvent());
			}
		}
		// The force-reload flag is cleared on the current place whether or not the navigation took
		// effect.
		if(current instanceof BreadcrumbPlace) {
			((BreadcrumbPlace)current).setForceReload(false);
		}
	}

	private void displayDeferredPage() {
		if(placeAfterLogin != null) {
			goToWithoutChecking(placeAfterLogin);
			placeAfterLogin = null;
		}
	}
	
	@Override
	public void securityStatusChanged(SecurityStatusEvent event) {
		if(!event.isSecurityEnabled()) {
			displayDeferredPage();
		}
	}

	@Override
	public void notCapable(NotCapableEvent notCapableEvent) {
		// Skipping this when already at Home avoids a redundant navigation; the goTo still passes
		// through the login check.
		if (!Home.PLACE.equals(getWhere())) {
			goTo(Home.PLACE);
		}
	}

	@Override
	public void userSet(UserSetEvent event) {
		displayDeferredPage();
	}
	
}
