package com.zaldarex.server.vie.client.view;

import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.vie.client.presenter.EnvironmentLockUpdatesPresenter;

/**
 * The IEnvironmentLockUpdatesView provides updates to a user about environment locks in various domains. The view is used to notify about unlock requests.
 */
public interface IEnvironmentLockUpdatesView {

    /**
     * The UnlockRequestState enumeration specifies possible states of the unlock request.
     */
    public enum UnlockRequestState {
        /** The environment is locked by someone else. */
        LOCKED_NO_REQS,
        /** The environment is being unlocked. */
        UNLOCKING,
        /** The unlock request for the environment is being submitted. */
        REQUESTING,
        /** The lock owner is notifying current user that the unlock request has been approved. */
        SUBMITTED_APPROVAL,
        /** The lock owner is notifying current user that the unlock request has been rejected. */
        SUBMITTED_REJECTION,
    }

    /**
     * Both calls get the lock details of the unlock request being answered.
     */
    public interface Presenter {

        /**
         * Tells the presenter to approve the unlock request.
         *
         * @param envLockDetails
         */
        public void approveUnlockRequest(EnvironmentLockDetails envLockDetails);

        /**
         * Tells the presenter to reject the unlock request.
         *
         * @param envLockDetails
         */
        public void rejectUnlockRequest(EnvironmentLockDetails envLockDetails);

    }

    /**
     * Takes the concrete EnvironmentLockUpdatesPresenter class, not the nested Presenter
     * interface. An implementation can therefore reach more than the approve and reject calls.
     */
    public void setPresenter(EnvironmentLockUpdatesPresenter presenter);

}
