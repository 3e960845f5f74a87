/*
 * Chooses the activity that displays a GWT place. The Home place is handled here, and every other
 * place is offered to the supplied web content providers.
 */
package com.zaldarex.server.container.client;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.place.shared.Place;
import com.zaldarex.server.container.client.activity.HomeActivity;
import com.zaldarex.server.container.client.place.Home;
import com.zaldarex.server.container.client.webcontent.WebContentProvider;

import java.util.List;

public class ActivityMapper implements com.google.gwt.activity.shared.ActivityMapper {
	private final List<WebContentProvider> providers;

	public ActivityMapper(List<WebContentProvider> providers) {
		this.providers = providers;
	}

	@Override
	public Activity getActivity(Place place) {
		if (place instanceof Home) {
			return new HomeActivity(place);
		}
		// Providers are asked in list order and the first non-null activity wins, so list order
		// sets precedence; if no provider claims the place, null is returned.
		for (WebContentProvider provider : providers) {
			Activity activity = provider.getActivity(place);
			if (activity != null) {
				return activity;
			}
		}
		return null;
	}
}
