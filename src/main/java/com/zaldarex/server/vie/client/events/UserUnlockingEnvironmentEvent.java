/*
 * A GWT event whose only payload is a lock id. The event bus routes it by the static TYPE key and
 * calls dispatch, which hands it to each registered handler's userUnlockedEnvironment method.
 */
package com.zaldarex.server.vie.client.events;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetailsId;

/**
 * Fired when the user unlocks the environment identified by the given lock id.
 */
public class UserUnlockingEnvironmentEvent extends
        GwtEvent<UserUnlockingEnvironmentEvent.UserUnlockingEnvironmentHandler> {

    public static final Type<UserUnlockingEnvironmentHandler> TYPE = new Type<UserUnlockingEnvironmentHandler>();

    private final EnvironmentLockDetailsId environmentLockId;

    /**
     * The id is stored unchecked and is all the event carries, so a handler gets nothing else
     * about the lock from it.
     */
    public UserUnlockingEnvironmentEvent(EnvironmentLockDetailsId environmentLockId) {
        this.environmentLockId = environmentLockId;
    }

    @Override
    public Type<UserUnlockingEnvironmentHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(UserUnlockingEnvironmentHandler handler) {
        handler.userUnlockedEnvironment(this);
    }

    public EnvironmentLockDetailsId getEnvironmentLockId() {
        return environmentLockId;
    }

    public interface UserUnlockingEnvironmentHandler extends EventHandler {
        void userUnlockedEnvironment(
                UserUnlockingEnvironmentEvent userUnlockingEnvironmentEvent);
    }

}
