package com.zaldarex.server.container.shared.dispatch;

import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.Set;

import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;

/**
 * Occurs when some permission is required for an {@link Action} but that action has insufficient {@link Permission}s to be valid.
 * <p>
 */
public class NotCapableException extends DispatchException {

    /**
     * The serial version.
     */
    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;

    /**
     * The action.
     */
    private Action<? extends Result> action;

    /**
     * The permissions.
     */
    private Set<Permission> permissions;

    /**
     * Instantiates a new {@link NotCapableException}.
     */
    @SuppressWarnings("unused")
    NotCapableException() {
        // Required for GWT serialization
    }

    /**
     * Instantiates a new {@link NotCapableException}.
     *
     * @param action the action for which no permission is available
     * @param permissions the required permissions
     */
    public NotCapableException(final Action<? extends Result> action, final Set<Permission> permissions) {
        // The set is stored by reference, so later changes by the caller show through
        // getPermissions.
        this.action = action;
        this.permissions = permissions;
    }

    /**
     * Returns the action.
     *
     * @return the action
     */
    public Action<? extends Result> getAction() {
        return action;
    }

    /**
     * Returns the permissions that would let the action be valid.
     *
     * @return the permissions
     */
    public Set<Permission> getPermissions() {
        // Returns the stored set itself, not a copy; null after the serialization constructor.
        return permissions;
    }

}
