/*
 * Holds every dependency in a final field fixed at construction and returns it unchanged, with no
 * calls to the static Client. Permissions are a fixed set checked by membership. The domain is the
 * only mutable state and stays null until setDomain is called.
 */
package com.zaldarex.server.container.client.sessioncontext;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.shared.EventBus;
import com.zaldarex.server.container.client.ICookies;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.client.PlaceController;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Set;

/**
 * Simple session context which returns arbitrary dependencies from fields
 */
public class SimpleClientSessionContext implements IClientSessionContext {

    private final EventBus eventBus;
    private final IDispatcher dispatcher;
    private final User user;
    private final ICookies cookies;
    private final PlaceController placeController;
    private final Scheduler scheduler;
    /**
     * Kept by reference, so a caller that holds the same set and changes it later also changes
     * what hasPermission returns.
     */
    private final Set<Permission> permissions;
    private DomainReference domain;

    /**
     * Argument order differs from field order: the permission set comes second, right after the
     * event bus. Any argument may be null and is returned as null.
     */
    public SimpleClientSessionContext(EventBus eventBus, Set<Permission> permissions, IDispatcher dispatcher, User user, ICookies cookies, PlaceController placeController, Scheduler scheduler) {
        this.eventBus = eventBus;
        this.dispatcher = dispatcher;
        this.user = user;
        this.cookies = cookies;
        this.placeController = placeController;
        this.scheduler = scheduler;
        this.permissions = permissions;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public boolean hasPermission(Permission permission) {
        // A null permission set grants every permission
        return permissions == null || permissions.contains(permission);
    }

    @Override
    public void setPermissions(DomainId domain, Set<Permission> permissions) {
        // Permissions cannot change after construction, so every call fails whatever the domain or
        // set.
        throw new UnsupportedOperationException();
    }

    @Override
    public IDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public ICookies getCookies() {
        return cookies;
    }

    @Override
    public PlaceController getPlaceController() {
        return placeController;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public DomainReference getDomain() {
        return domain;
    }

    @Override
    public void setDomain(DomainReference domain) {
        this.domain = domain;
    }
}
