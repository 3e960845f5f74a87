package com.zaldarex.server.container.shared.dispatch;

import com.zaldarex.server.container.shared.Version;
import com.zaldarex.server.container.shared.action.Action;

import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;

/**
 * Indicates that a call for an {@link Action} failed because the session was not authenticated; the user may be logged out.
 * <p>
 */
public class NotAuthenticatedException extends DispatchException {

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
     * Carried with the action so the catching side can read it; null when built through the
     * serialization constructor.
     */
    private Version version;

    /**
     * Instantiates a new {@link NotAuthenticatedException}.
     */
    @SuppressWarnings("unused")
    NotAuthenticatedException() {
        // Required for GWT serialization
    }

    /**
     * Instantiates a new {@link NotAuthenticatedException}.
     *
     * @param action the action that was not authenticated
     * @param version the version
     */
    public NotAuthenticatedException(Action<? extends Result> action, Version version) {
        // Both values are stored as given; either may be null.
        this.action = action;
        this.version = version;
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
     * Null after the serialization constructor or when null was passed in.
     */
    public Version getVersion() {
        return version;
    }

}
