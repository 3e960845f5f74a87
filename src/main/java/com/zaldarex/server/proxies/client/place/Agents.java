/*
 * GWT place for the agents page, shown in the breadcrumb trail directly under the home place. A
 * place is a string token plus a reload flag that callers may set. The nested Tokenizer turns
 * places into history tokens and back, carrying only the token. equals and hashCode count both
 * fields, so two places with the same token but different reload flags are not equal.
 */
package com.zaldarex.server.proxies.client.place;

import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.place.BreadcrumbPlace;
import com.zaldarex.server.container.client.place.Home;
import com.zaldarex.server.proxies.client.nls.GHMessages;

public class Agents extends Place implements BreadcrumbPlace {

    /**
     * One generated message bundle, shared by every instance, for the navigation label.
     */
    private final static GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * Entry place with an empty token.
     */
    public static final Agents INDEX = new Agents("");

    private final String token;
    /**
     * Not final and not part of the token, so it is lost on any trip through the tokenizer.
     */
    private boolean reload;

    private Agents(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public NavigationItem getNavigationItem() {
        // Builds a fresh place with the same token, so the navigation target always starts with
        // reload false.
        return new NavigationItem(NavigationItem.Category.Module, ghMessages.agents_agents(), new Agents(token));
    }

    public BreadcrumbPlace getParentPlace() {
        return Home.PLACE;
    }

    public void setForceReload(boolean reload) {
        this.reload = reload;
    }

    public boolean isReloadRequired() {
        return this.reload;
    }

    /**
     * Maps places to history tokens and back; getPlace always yields reload false.
     */
    public static class Tokenizer implements PlaceTokenizer<Agents> {
        @Override
        public String getToken(Agents place) {
            return place.getToken();
        }

        @Override
        public Agents getPlace(String token) {
            return new Agents(token);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same constants as Boolean.hashCode, so reload true and false give different
        // hashes, consistent with equals.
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
        if (getClass() != obj.getClass())
            return false;
        Agents other = (Agents) obj;
        if (reload != other.reload)
            return false;
        if (token == null) {
            if (other.token != null)
                return false;
        }
        else if (!token.equals(other.token))
            return false;
        return true;
    }
}
