/*
 * Root place of the breadcrumb chain. Its parent is null, and its navigation item always points at
 * the shared PLACE constant, whatever this instance's token or reload flag. The tokenizer maps any
 * history token to a new Home instance that keeps the token. Unlike Administration, this class
 * does not override equals or hashCode, and it offers no copy method for forcing a reload.
 */
package com.zaldarex.server.container.client.place;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.zaldarex.server.container.client.event.NavigationItem;

public class Home extends Place implements BreadcrumbPlace {
	
	public static final Home PLACE = new Home("");
    
    private final String token;
    private boolean reload;
    
    private Home(String token) {
    	this.token = token;
    }
    
	public String getToken(){
		return token;
	 }
	
	@Override
	public NavigationItem getNavigationItem(){
		// The item carries a null label and the shared PLACE, not this instance.
		return new NavigationItem(NavigationItem.Category.Home, null, PLACE);
	}
	
	@Override
	public BreadcrumbPlace getParentPlace(){
		// A null parent ends the walk up the breadcrumb chain.
		return null;
	}

	@Override
	public void setForceReload(boolean reload) {
		this.reload = reload;
	}

	@Override
	public boolean isReloadRequired() {
		return reload;
	}
	
	public static class Tokenizer implements PlaceTokenizer<Home>{
        public Tokenizer(){}
        @Override
        public String getToken(final Home place){
            return place.getToken();
        }
        @Override
        public Home getPlace(final String token){
            // Each call builds a distinct object, so a parsed place is a different instance from
            // PLACE even when its token is the empty string.
            return new Home(token);
        }
    }
}
