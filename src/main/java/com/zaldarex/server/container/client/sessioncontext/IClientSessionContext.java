/*
 * Gives client code one source for its runtime dependencies through six getters: event bus,
 * dispatcher, user, cookies, place controller and scheduler. It also checks permissions, replaces
 * the permission set for a domain and holds the current domain. The implementations in this
 * package take these from Client statics, from constructor fields, or from per-field overrides of
 * a delegate.
 */
package com.zaldarex.server.container.client.sessioncontext;

import com.google.gwt.core.client.Scheduler;
import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.client.ICookies;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.client.PlaceController;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Set;

public interface IClientSessionContext {
    EventBus getEventBus();

    IDispatcher getDispatcher();

    User getUser();

    ICookies getCookies();

    PlaceController getPlaceController();

    Scheduler getScheduler();

    boolean hasPermission(Permission permission);

    void setPermissions(DomainId domain, Set<Permission> permissions);

    DomainReference getDomain();

    void setDomain(DomainReference domain);
}
