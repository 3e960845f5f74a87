/*
 * Reports a change in an environment lock's unlock request state to handlers registered on a GWT
 * event bus. When the event is fired, the bus calls dispatch, which passes the event to each
 * handler's environmentLockStatusChanged method. Handlers then read the lock id, the lock details
 * and both states through the getters. All four values are fixed when the event is constructed.
 */
package com.zaldarex.server.vie.client.events;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetailsId;
import com.zaldarex.server.vie.client.view.IEnvironmentLockUpdatesView.UnlockRequestState;

/**
 * Fired when the unlock request state of an environment lock changes, carrying the old and the new state.
 */
public class EnvironmentLockStatusChangeEvent extends
        GwtEvent<EnvironmentLockStatusChangeEvent.EnvironmentLockStatusChangeHandler> {

    /**
     * The key used to register handlers and route this event. getAssociatedType returns this one
     * instance, so every event of this class reaches the same handler list.
     */
    public static final Type<EnvironmentLockStatusChangeHandler> TYPE = new Type<EnvironmentLockStatusChangeHandler>();

    private final EnvironmentLockDetails environmentLock;

    private final UnlockRequestState oldState;

    private final UnlockRequestState newState;

    private final EnvironmentLockDetailsId environmentLockId;

    /**
     * No argument is checked, so null ids, details or states go straight through to handlers.
     */
    public EnvironmentLockStatusChangeEvent(EnvironmentLockDetailsId environmentLockId,
            EnvironmentLockDetails environmentLock, UnlockRequestState oldState,
            UnlockRequestState newState) {
        this.environmentLockId = environmentLockId;
        this.environmentLock = environmentLock;
        this.oldState = oldState;
        this.newState = newState;
    }

    public EnvironmentLockDetailsId getEnvironmentLockId() {
        return environmentLockId;
    }

    public EnvironmentLockDetails getEnvironmentLock() {
        return environmentLock;
    }

    public UnlockRequestState getOldState() {
        return oldState;
    }

    public UnlockRequestState getNewState() {
        return newState;
    }

    @Override
    public Type<EnvironmentLockStatusChangeHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(EnvironmentLockStatusChangeHandler handler) {
        handler.environmentLockStatusChanged(this);
    }

    public interface EnvironmentLockStatusChangeHandler extends EventHandler {
        void environmentLockStatusChanged(EnvironmentLockStatusChangeEvent environmentLockStatusChangeEvent);
    }

}
