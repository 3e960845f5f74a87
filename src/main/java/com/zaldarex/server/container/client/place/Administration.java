/*
 * Defines the navigable places of the administration area, with one shared constant per sub-page
 * token and a tokenizer that converts between a place and its history token. Each place has a
 * mutable reload flag. createForceReloadPlace returns a fresh copy with that flag set, and because
 * equals and hashCode include the flag, a reload copy never equals the plain constant with the
 * same token. Every administration place names the home place as its breadcrumb parent, and its
 * navigation item is a module entry for a new place with the same token.
 */
package com.zaldarex.server.container.client.place;

import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.nls.GHMessages;

public class Administration extends Place implements BreadcrumbPlace {
	
    /**
     * The empty token is the administration landing page. A round trip works like this:
     * getToken(PROFILE) gives "profile", and getPlace("profile") builds a new instance that equals
     * PROFILE because both have reload false.
     */
    public static final Administration PLACE = new Administration("");
    public static final Administration PROFILE = new Administration("profile");
    public static final Administration NEWUSER = new Administration("newuser");
    public static final Administration USERS = new Administration("users");
    public static final Administration SECURITY = new Administration("security");
    public static final Administration DOMAIN = new Administration("domains");
    public static final Administration RESULTS = new Administration("results");
    public static final Administration AUDIT = new Administration("audit");
    public static final Administration ACTIVITY = new Administration("activity");
    public static final Administration DIAGNOSTIC = new Administration("diagnostic");
    
    private final String token;
    /**
     * This field is not final. Calling setForceReload on one of the shared constants changes that
     * constant for every holder, and it also changes its equality and hash.
     */
    private boolean reload;
    
    private Administration(String token) {
    	this.token = token;
    }
    
	public String getToken(){
		return token;
	 }
	
	@Override
	public NavigationItem getNavigationItem(){
		// The messages object is obtained through GWT.create on each call rather than cached in a
		// field.
		GHMessages ghMessages = GWT.create(GHMessages.class);
		// The item's place is rebuilt from the token alone, so its reload flag is false even when
		// this instance has reload set.
		return new NavigationItem(NavigationItem.Category.Module, ghMessages.administration_Administration(), new Administration(token));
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

	/**
	 * Returns a copy instead of setting the flag on this instance, so the shared constants keep
	 * reload false.
	 */
	public Administration createForceReloadPlace() {
		Administration forceReloadPlace = new Administration(token);
		forceReloadPlace.setForceReload(true);
		return forceReloadPlace;
	}
	
	public static class Tokenizer implements PlaceTokenizer<Administration>{
        public Tokenizer(){}
        @Override
        public String getToken(final Administration place){
            return place.getToken();
        }
        @Override
        public Administration getPlace(final String token){
            // Any token is accepted, and a token with no matching constant still yields a place.
            return new Administration(token);
        }
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (reload ? 1231 : 1237);
		result = prime * result + ((token == null) ? 0 : token.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof means an instance of a subclass never
		// equals an Administration.
		if (getClass() != obj.getClass())
			return false;
		Administration other = (Administration) obj;
		if (reload != other.reload)
			return false;
		if (token == null) {
			if (other.token != null)
				return false;
		} else if (!token.equals(other.token))
			return false;
		return true;
	}
}
