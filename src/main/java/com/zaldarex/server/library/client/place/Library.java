/*
 * GWT place for the library page, known by a history token that its tokenizer turns straight into
 * a place and back. It shows in navigation as a module item and in breadcrumbs below Home, and
 * carries a reload flag that can change after creation.
 */
package com.zaldarex.server.library.client.place;

import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.place.BreadcrumbPlace;
import com.zaldarex.server.container.client.place.Home;
import com.zaldarex.server.library.client.nls.GHMessages;

public class Library extends Place implements BreadcrumbPlace {

	/**
	 * Created once for the class through GWT deferred binding.
	 */
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);

	private final String token;
	/**
	 * Not part of the token, so a place rebuilt by the tokenizer starts with reload false.
	 */
	private boolean reload;

	public Library(String token) {
		this.token = token;
	}

	public String getToken(){
		return token;
	}

	@Override
	public NavigationItem getNavigationItem(){
		return new NavigationItem(NavigationItem.Category.Module, ghMessages.libraryPage_library(), this);
	}

	@Override
	public BreadcrumbPlace getParentPlace(){
		return Home.PLACE;
	}

	@Override
	public void setForceReload(boolean reload) {
		this.reload = reload;
	}

	@Override
	public boolean isReloadRequired() {
		return reload;
	}

	public static class Tokenizer implements PlaceTokenizer<Library>{
		@Override
		public String getToken(final Library place){
			return place.getToken();
		}
		@Override
		public Library getPlace(final String token){
			return new Library(token);
		}
	}
}
