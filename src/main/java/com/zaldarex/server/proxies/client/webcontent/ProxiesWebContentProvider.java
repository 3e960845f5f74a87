/*
 * Plugs the proxies module into the container's page framework by supplying its menu text,
 * home-page image, default place, place-to-activity mapping and history tokenizer. The Agents type
 * ties these together: getPlace returns Agents.INDEX, getTokenizers registers only the Agents
 * tokenizer, and getActivity builds an activity only for Agents places.
 */
package com.zaldarex.server.proxies.client.webcontent;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.webcontent.AbstractWebContentProvider;
import com.zaldarex.server.proxies.client.ProxiesClient;
import com.zaldarex.server.proxies.client.activity.ProxiesActivity;
import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.place.Agents;
import com.zaldarex.server.proxies.shared.dispatch.ProxiesModuleCode;

import java.util.ArrayList;
import java.util.List;

/**
 * This provides Proxies content in a page.
 */
public class ProxiesWebContentProvider extends AbstractWebContentProvider {

	/**
	 * Created once through GWT deferred binding and shared by every instance of this provider.
	 */
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);

	/**
	 * Constructor takes current client context.
	 *
	 * @param clientSessionContext
	 */
	public ProxiesWebContentProvider(IClientSessionContext clientSessionContext) {
		// Registers this provider under the proxies module code together with the session context
		// it was given.
		super(ProxiesModuleCode.INSTANCE, clientSessionContext);
	}

	@Override
	public String getMenuText() {
		return ghMessages.proxiesWebContentProvider_agents();
	}

	@Override
	public Image getHomePageImage() {
		return new Image(ProxiesClient.getResources().imageMenuItem());
	}

	@Override
	public Place getPlace() {
		return Agents.INDEX;
	}

	@Override
	public Activity getActivity(Place place) {
		if (place instanceof Agents) {
			// The new activity takes the session context and preferences from the static Client
			// accessors, not from the context passed to the constructor.
			return new ProxiesActivity((Agents) place, Client.getClientSessionContext(), Client
					.getPreferences());
		}
		// Any place that is not an Agents place yields null.
		return null;
	}

	@Override
	public List<PlaceTokenizer<? extends Place>> getTokenizers() {
		// A new list is built on every call, so callers may modify it without affecting later
		// calls.
		List<PlaceTokenizer<? extends Place>> list = new ArrayList<PlaceTokenizer<? extends Place>>();
		list.add(new Agents.Tokenizer());
		return list;
	}

}
