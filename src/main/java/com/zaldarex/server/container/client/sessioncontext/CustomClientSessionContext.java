/*
 * Wraps another session context so that callers can replace any of six dependencies through
 * setters: event bus, dispatcher, user, cookies, place controller and scheduler. Each getter
 * returns its local field when that is non-null and otherwise asks the delegate, so setting a
 * field back to null makes it fall through again. Permission and domain calls are never stored
 * here and always go to the delegate. With the default delegate they therefore read and write the
 * static state behind StaticClientSessionContext.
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

/**
 * Client session context that allows to override only selected fields of the context and has a delegate which supplies them otherwise.
 */
public class CustomClientSessionContext implements IClientSessionContext {
    /**
     * Shared singleton used by the no-arg constructor, so unset fields resolve through the static
     * Client accessors.
     */
    private final static IClientSessionContext DEFAULT_DELEGATE = StaticClientSessionContext.INSTANCE;
    /**
     * Not null-checked here; with a null delegate, any getter whose field is unset and every
     * permission or domain call throws NullPointerException.
     */
    private final IClientSessionContext delegate;
    private EventBus eventBus;
    private IDispatcher dispatcher;
    private User user;
    private ICookies cookies;
    private PlaceController placeController;
    private Scheduler scheduler;

    public CustomClientSessionContext() {
        this.delegate = DEFAULT_DELEGATE;
    }

    public CustomClientSessionContext(IClientSessionContext delegate) {
        this.delegate = delegate;
    }

    @Override
    public EventBus getEventBus() {
        // Example: if a test bus is set here, getEventBus returns it, while getDispatcher still
        // returns the delegate's dispatcher until setDispatcher is called.
        if (eventBus == null) {
            return delegate.getEventBus();
        } else {
            return eventBus;
        }
    }

    @Override
    public IDispatcher getDispatcher() {
        if (dispatcher == null) {
            return delegate.getDispatcher();
        } else {
            return dispatcher;
        }
    }

    @Override
    public User getUser() {
        if (user == null) {
            return delegate.getUser();
        } else {
            return user;
        }
    }

    @Override
    public ICookies getCookies() {
        if (cookies == null) {
            return delegate.getCookies();
        } else {
            return cookies;
        }
    }

    @Override
    public PlaceController getPlaceController() {
        if (placeController == null) {
            return delegate.getPlaceController();
        } else {
            return placeController;
        }
    }

    @Override
    public Scheduler getScheduler() {
        if (scheduler == null) {
            return delegate.getScheduler();
        } else {
            return scheduler;
        }
    }

    /**
     * Passing null restores delegation for this getter.
     */
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return delegate.hasPermission(permission);
    }

    /**
     * Writes go to the delegate, so hasPermission here sees them only if the delegate's own
     * hasPermission reflects what it was given.
     */
    @Override
    public void setPermissions(DomainId domain, Set<Permission> permissions) {
        delegate.setPermissions(domain, permissions);
    }

    @Override
    public DomainReference getDomain() {
        return delegate.getDomain();
    }

    @Override
    public void setDomain(DomainReference domain) {
        delegate.setDomain(domain);

    }

    public void setDispatcher(IDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setCookies(ICookies cookies) {
        this.cookies = cookies;
    }

    public void setPlaceController(PlaceController placeController) {
        this.placeController = placeController;
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
