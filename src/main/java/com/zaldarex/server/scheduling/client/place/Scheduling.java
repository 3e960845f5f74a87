/*
 * A GWT place for the scheduling module that sits under Home in the breadcrumb trail. Its
 * Tokenizer turns the history token into a Scheduling and back without changing it. A force-reload
 * flag is stored by setForceReload and returned by isReloadRequired. Both the token and that flag
 * take part in equals and hashCode.
 */
package com.zaldarex.server.scheduling.client.place;

import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.place.BreadcrumbPlace;
import com.zaldarex.server.container.client.place.Home;
import com.zaldarex.server.scheduling.client.nls.GHMessages;

public class Scheduling extends Place implements BreadcrumbPlace {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * May be null: equals and hashCode both handle a null token.
     */
    private final String token;
    /**
     * Not final and part of hashCode, so changing it alters the hash of a place already held in a
     * hashed collection.
     */
    private boolean reload;

    public Scheduling(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public NavigationItem getNavigationItem() {
        // A fresh place is built, so its reload flag is false, and it equals this place only while
        // this one's flag is false too.
        return new NavigationItem(NavigationItem.Category.Module, ghMessages.scheduling_scheduling(), new Scheduling(token));
    }

    @Override
    public BreadcrumbPlace getParentPlace() {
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

    public static class Tokenizer implements PlaceTokenizer<Scheduling> {
        @Override
        public String getToken(Scheduling place) {
            return place.getToken();
        }

        @Override
        public Scheduling getPlace(String token) {
            return new Scheduling(token);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. For example, a
        // null token with reload false gives 31*1+1237 = 1268, then 31*1268+0 = 39308.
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
        // Comparing classes means no subclass instance ever equals a Scheduling.
        if (getClass() != obj.getClass())
            return false;
        Scheduling other = (Scheduling) obj;
        if (reload != other.reload)
            return false;
        // Two null tokens count as equal; a null token never equals a non-null one.
        if (token == null) {
            if (other.token != null)
                return false;
        }
        else if (!token.equals(other.token))
            return false;
        return true;
    }
}
