/*
 * Serves each dependency from the static Client accessors, the Cookies singleton and GWT's
 * Scheduler.get(), so an instance holds no state except an optional event bus. Permission and
 * domain reads and writes pass straight to Client, which means every instance shares them. The
 * INSTANCE singleton is the default delegate of CustomClientSessionContext.
 */
package com.zaldarex.server.container.client.sessioncontext;

import com.google.gwt.core.client.Scheduler;
import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Cookies;
import com.zaldarex.server.container.client.ICookies;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.client.PlaceController;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Set;

/**
 * Client session context which returns dependencies from statically accessible Client.
 */
public class StaticClientSessionContext implements IClientSessionContext {
    /**
     * Built with the private constructor, so its eventBus stays null and getEventBus always defers
     * to Client.
     */
    public static final StaticClientSessionContext INSTANCE = new StaticClientSessionContext();

    private EventBus eventBus;

    private StaticClientSessionContext() {
    }

    /**
     * Pins an event bus for this instance only; a null argument makes it behave like INSTANCE.
     */
    public StaticClientSessionContext(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public EventBus getEventBus() {
        if (eventBus == null) {
            return Client.getEventbus();
        } else {
            return eventBus;
        }
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return Client.hasPermission(permission);
    }

    @Override
    public void setPermissions(DomainId domain, Set<Permission> permissions) {
        Client.setPermissions(domain, permissions);
    }

    @Override
    public IDispatcher getDispatcher() {
        return Client.getDispatcher();
    }

    @Override
    public User getUser() {
        return Client.getUser();
    }

    /**
     * Comes from the Cookies singleton rather than from Client, unlike most other dependencies.
     */
    @Override
    public ICookies getCookies() {
        return Cookies.INSTANCE;
    }

    @Override
    public PlaceController getPlaceController() {
        return Client.getPlaceController();
    }

    @Override
    public Scheduler getScheduler() {
        return Scheduler.get();
    }

    @Override
    public DomainReference getDomain() {
        return Client.getDomain();
    }

    @Override
    public void setDomain(DomainReference domain) {
        Client.setDomain(domain);
    }
}
