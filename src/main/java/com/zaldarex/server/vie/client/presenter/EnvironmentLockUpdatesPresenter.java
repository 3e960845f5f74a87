package com.zaldarex.server.vie.client.presenter;

import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetailsId;
import com.zaldarex.server.vie.client.datamodel.EnvironmentLockUpdatesModel;
import com.zaldarex.server.vie.client.events.UserUnlockingEnvironmentEvent;
import com.zaldarex.server.vie.client.view.IEnvironmentLockUpdatesView;
import com.zaldarex.server.vie.client.view.IEnvironmentLockUpdatesView.UnlockRequestState;
import com.zaldarex.server.vie.shared.action.RemoveEnvironmentUnlockRequestAction;
import com.zaldarex.server.vie.shared.action.RemoveEnvironmentUnlockRequestResult;
import com.zaldarex.server.vie.shared.action.UnlockEnvironmentAction;
import com.zaldarex.server.vie.shared.action.UnlockEnvironmentResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the model's unlock request state per environment in step with lock refreshes from the
 * server and with the user's approve, reject and unlock actions.
 */
public class EnvironmentLockUpdatesPresenter
        implements IEnvironmentLockUpdatesView.Presenter, UserUnlockingEnvironmentEvent.UserUnlockingEnvironmentHandler {

    private final EnvironmentLockUpdatesModel model;
    private final IClientSessionContext clientSessionContext;

    public EnvironmentLockUpdatesPresenter(EnvironmentLockUpdatesModel model, IClientSessionContext clientSessionContext) {
        this.model = model;
        this.clientSessionContext = clientSessionContext;
        clientSessionContext.getEventBus().addHandler(UserUnlockingEnvironmentEvent.TYPE, this);
    }

    /*
     * Update the model's unlock request states based on an environment lock refresh
     */
    public void updateEnvironmentLocks(List<EnvironmentLockDetails> lockedEnvironments) {

        // This starts as a copy of all current states, and every environment found in the refresh
        // is removed from it. Whatever is left is no longer locked and gets cleared below: with
        // states for A, B and C and a refresh listing A and B, only C is cleared.
        Map<EnvironmentLockDetailsId, UnlockRequestState> remainingEnvironments =
                new HashMap<EnvironmentLockDetailsId, UnlockRequestState>(model.getStates());

        // A null list counts as no locked environments, so every state is cleared.
        if (lockedEnvironments != null) {
            for (EnvironmentLockDetails requestReference : lockedEnvironments) {
                updateEnvironmentLock(requestReference);
                remainingEnvironments.remove(requestReference.getLogicalIdentifier());
            }
        }

        // removing environments that were unlocked from previous state
        for (EnvironmentLockDetailsId key : remainingEnvironments.keySet()) {
            model.setState(key, null);
        }
    }


    /**
     * Works out the state of one lock. Only locks held by the current user keep a state; any other
     * lock's state is cleared.
     */
    private void updateEnvironmentLock(EnvironmentLockDetails environmentLock) {
        EnvironmentLockDetailsId environmentLockId = environmentLock.getLogicalIdentifier();
        UnlockRequestState oldState = model.getState(environmentLock);
        boolean lockExists = environmentLock.environment.lock != null;
        boolean requestExists = environmentLock.request != null;
        boolean lockedByCurrentUser =
                lockExists && clientSessionContext.getUser() != null && clientSessionContext.getUser()
                                                                                            .isEnvironmentLockedByCurrentUser(
                                                                                                    environmentLock.environment);
        if (lockedByCurrentUser) {
            // While an approve or reject is in flight the request still exists on the server, so a
            // refresh must not turn the submitted state back into REQUESTING.
            if (oldState == UnlockRequestState.SUBMITTED_APPROVAL || oldState == UnlockRequestState.SUBMITTED_REJECTION) {

                // potentially we are going from a submitted state to either clearing approve/reject state or deleting the
                // reference.
                switch (oldState) {
                    // The submitted state is kept; once the lock is no longer held by the current
                    // user, the outer else clears it.
                    case SUBMITTED_APPROVAL:
                        // approve completed
                        break;
                    case SUBMITTED_REJECTION:
                        // reject completed
                        // The request may already have been deleted before the lock is regranted,
                        // so infer the state from whether the server data changed.
                        if (!requestExists) {
                            model.setState(environmentLock, UnlockRequestState.LOCKED_NO_REQS);
                        } else {

                            EnvironmentLockDetails oldObject = model.getLastKnownDetails(environmentLockId);
                            // Comparing with the last known details tells a new request apart from
                            // the one still being rejected.
                            if (!environmentLock.equals(oldObject)) {
                                // a reject has occurred and now a new request has been made.
                                model.setState(environmentLock, UnlockRequestState.REQUESTING);
                            }

                            // no changes to the request: keep waiting for the reject to be reflected on the server.
                        }

                        break;
                    default:
                        break;
                }

            } else if (requestExists) {
                model.setState(environmentLock, UnlockRequestState.REQUESTING);
            } else {
                model.setState(environmentLock, UnlockRequestState.LOCKED_NO_REQS);
            }
        } else {
            // not locked by the current user: clear the state
            model.setState(environmentLock, null);
        }
    }

    @Override
    public void approveUnlockRequest(final EnvironmentLockDetails environmentLock) {

        // Set the submitted state before dispatching, so that a lock refresh arriving in the meantime sees it.
        model.setState(environmentLock, UnlockRequestState.SUBMITTED_APPROVAL);
        clientSessionContext.getDispatcher().execute(
                new UnlockEnvironmentAction(environmentLock.domain, environmentLock.environment),
                new DefaultAsyncCallback<UnlockEnvironmentResult>() {
                    @Override
                    public void onSuccess(UnlockEnvironmentResult result) {

                        // The returned details are applied at once, then a full refresh of the
                        // state is requested.
                        updateEnvironmentLock(result.requestReference);
                        clientSessionContext.getEventBus().fireEvent(new RefreshVieStateRequestEvent());
                    }
                }
        );
    }

    @Override
    public void rejectUnlockRequest(EnvironmentLockDetails environmentLock) {

        // Set the submitted state before dispatching, so that a lock refresh arriving in the meantime sees it.
        model.setState(environmentLock, UnlockRequestState.SUBMITTED_REJECTION);
        clientSessionContext.getDispatcher().execute(
                new RemoveEnvironmentUnlockRequestAction(environmentLock.domain, environmentLock.environment),
                new DefaultAsyncCallback<RemoveEnvironmentUnlockRequestResult>() {
                    @Override
                    public void onSuccess(RemoveEnvironmentUnlockRequestResult result) {
                        // Only this lock is looked at again; unlike approval, no full refresh is
                        // requested.
                        updateEnvironmentLock(result.requestReference);
                    }
                }
        );
    }

    @Override
    public void userUnlockedEnvironment(UserUnlockingEnvironmentEvent userUnlockingEnvironmentEvent) {

        // Marks the lock as being released by the user until a later refresh works the state out
        // again.
        model.setState(userUnlockingEnvironmentEvent.getEnvironmentLockId(), UnlockRequestState.UNLOCKING);

    }
}
