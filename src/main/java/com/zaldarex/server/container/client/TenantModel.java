/*
 * Keeps the current domain and a map from domain id to permission set, and announces changes on
 * the session context's event bus. Permissions for the current domain are looked up on demand. A
 * null map means security is off, and every permission check then passes. setInitialState must
 * come first, because setDomain does nothing until it has run.
 */
package com.zaldarex.server.container.client;

import com.zaldarex.server.container.client.event.DomainChangedEvent;
import com.zaldarex.server.container.client.security.PermissionsChangedEvent;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This provides the model for multi-tenancy. Other classes can receive events when the current domain changes or the
 * current user's permissions change. The current domain and current user's permissions can also be obtained on demand.
 *
 * The initial domain and initial permissions are set via the setInitialState method.
 */
public class TenantModel {

    private final IClientSessionContext clientSessionContext;
    private DomainReference currentDomain;
    private Map<DomainId, Set<Permission>> permissions;
    /**
     * Stays false until setInitialState finishes. While false, setDomain is ignored, and every
     * permission change fires an event without any comparison.
     */
    private boolean initialised = false;

    public TenantModel(IClientSessionContext clientSessionContext) {
        this.clientSessionContext = clientSessionContext;
    }

    /**
     * The map is copied shallowly, so later changes to the caller's map are not seen, but the
     * permission sets inside are shared. The old permissions are read before the domain is
     * replaced, so the comparison uses the previous domain.
     */
    public void setInitialState(DomainReference initialDomain, Map<DomainId, Set<Permission>> permissions) {
        final Set<Permission> oldPermissions = getPermissions();
        currentDomain = initialDomain;
        if (permissions == null) {
            this.permissions = null;
        } else {
            this.permissions = new HashMap<DomainId, Set<Permission>>(permissions);
        }
        fireDomainChangedEvent();
        firePermissionsChangedEventIfNeeded(oldPermissions);
        // Set only after the events fire, so on the first call the permissions event fires without
        // comparing. A second call fires again but compares normally.
        initialised = true;
    }

    public DomainReference getDomain() {
        return currentDomain;
    }

    public void setDomain(DomainReference domain) {
        if (initialised) {
            // Domains are compared by logical identifier, not by reference. A new DomainReference
            // with the same identifier fires nothing. domain must not be null while a current
            // domain exists, because its identifier is read.
            final boolean domainChanged = currentDomain == null || !currentDomain.getLogicalidentifier().equals(domain.getLogicalidentifier());
            if (domainChanged) {
                final Set<Permission> oldPermissions = getPermissions();
                currentDomain = domain;
                fireDomainChangedEvent();
                firePermissionsChangedEventIfNeeded(oldPermissions);
            }
        }
    }

    /**
     * Returns null when security is off. It returns a fresh empty set when the map has no entry
     * for the domain, which includes a null current domain looked up under key null. Otherwise it
     * returns the stored set itself, not a copy.
     */
    private Set<Permission> getPermissions() {
        if (permissions == null) {
            return null;
        } else {
            final DomainId domainId;
            if (currentDomain == null) {
                domainId = null;
            } else {
                domainId = currentDomain.getLogicalidentifier();
            }

            final Set<Permission> domainPermissions = permissions.get(domainId);
            if (domainPermissions == null) {
                return new HashSet<Permission>();
            } else {
                return domainPermissions;
            }
        }
    }

    /**
     * A null set drops the whole map, which turns security off for every domain, not just
     * domainId. Updating a domain other than the current one normally fires nothing, because the
     * current domain's set is unchanged.
     */
    public void setPermissions(DomainId domainId, Set<Permission> permissions) {
        final Set<Permission> oldPermissions = getPermissions();
        if (permissions == null) {
            this.permissions = null;
        } else {
            if (this.permissions == null) {
                this.permissions = new HashMap<DomainId, Set<Permission>>();
            }
            this.permissions.put(domainId, permissions);
        }
        firePermissionsChangedEventIfNeeded(oldPermissions);
    }

    /**
     * Example: going from {A} to {A, B} for the current domain fires the event, and {A} to an
     * equal {A} fires nothing. A null map fires only if permissions were non-null before, meaning
     * security has just been turned off.
     */
    private void firePermissionsChangedEventIfNeeded(Set<Permission> oldPermissions) {
        final boolean changed;
        if (!initialised) {
            changed = true;
        } else if (permissions == null) {
            changed = oldPermissions != null;
        } else {
            final Set<Permission> newPermissions = getPermissions();
            changed = newPermissions == null || !newPermissions.equals(oldPermissions);
        }
        if (changed) {
            clientSessionContext.getEventBus().fireEvent(new PermissionsChangedEvent());
        }
    }

    private void fireDomainChangedEvent() {
        clientSessionContext.getEventBus().fireEvent(new DomainChangedEvent());
    }

    /**
     * A null set means security is off, so every permission is granted.
     */
    public boolean hasPermission(Permission permission) {
        final Set<Permission> domainPermissions = getPermissions();
        if (domainPermissions == null) {
            return true;
        } else {
            return domainPermissions.contains(permission);
        }
    }

    /**
     * True once a permission map exists, either from setInitialState or from a setPermissions call
     * with a non-null set.
     */
    public boolean isSecurityEnabled() {
        return permissions != null;
    }
}
