/*
 * Shows the home view and announces navigation: start creates a session context over the event
 * bus, builds a HomeView with this activity as its presenter, puts it in the panel, then fires a
 * NavigationEvent of the Module category. The place passed to the constructor is not kept.
 */
package com.zaldarex.server.container.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.zaldarex.server.container.client.event.NavigationEvent;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.sessioncontext.StaticClientSessionContext;
import com.zaldarex.server.container.client.view.HomeView;
import com.zaldarex.server.container.client.view.IHomeView;

public class HomeActivity extends AbstractActivity implements
		IHomeView.Presenter {

	public HomeActivity(Place place) {
	}

	@Override
	public void start(AcceptsOneWidget panel, final EventBus eventBus) {

		IClientSessionContext clientSessionContext = new StaticClientSessionContext(
				eventBus);
		HomeView homeView = new HomeView(clientSessionContext);
		homeView.setPresenter(this);
		panel.setWidget(homeView);

		// Fired after the view is in the panel, with an empty string and null as the item's other
		// arguments.
		NavigationEvent event = new NavigationEvent(new NavigationItem(
				NavigationItem.Category.Module, "", null));
		eventBus.fireEvent(event);
	}

}
