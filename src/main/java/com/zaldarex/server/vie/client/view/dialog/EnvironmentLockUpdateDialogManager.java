package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.user.client.ui.PopupPanel;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetailsId;
import com.zaldarex.server.vie.client.datamodel.EnvironmentLockUpdatesModel;
import com.zaldarex.server.vie.client.events.EnvironmentLockStatusChangeEvent;
import com.zaldarex.server.vie.client.presenter.EnvironmentLockUpdatesPresenter;
import com.zaldarex.server.vie.client.view.IEnvironmentLockUpdatesView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps at most one update dialog per lock id. Dialogs are created only for transitions that need
 * one, and dropped when closed.
 */
public class EnvironmentLockUpdateDialogManager implements IEnvironmentLockUpdatesView,
    EnvironmentLockStatusChangeEvent.EnvironmentLockStatusChangeHandler {

  private final Map<EnvironmentLockDetailsId, EnvironmentLockUpdateDialog> unlockRequestActionDialogs = new HashMap<EnvironmentLockDetailsId, EnvironmentLockUpdateDialog>();
  /**
   * Must be set before the first event that creates a dialog, because each dialog receives the
   * presenter at construction.
   */
  private EnvironmentLockUpdatesPresenter presenter;

  public EnvironmentLockUpdateDialogManager(EnvironmentLockUpdatesModel model) {
    model.getEventBus().addHandler(EnvironmentLockStatusChangeEvent.TYPE, this);
  }

  @Override
  public void setPresenter(EnvironmentLockUpdatesPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void environmentLockStatusChanged(EnvironmentLockStatusChangeEvent event) {
    final EnvironmentLockDetailsId key = event.getEnvironmentLockId();
    EnvironmentLockDetails environmentLock = event.getEnvironmentLock();

    EnvironmentLockUpdateDialog dialog = unlockRequestActionDialogs.get(key);

    final boolean transitionRequiresDialog = transitionRequiresDialog(event.getOldState(),
        event.getNewState());

    // An existing dialog receives every transition, including ones that need no dialog, so it can
    // update or close itself.
    if (dialog == null && transitionRequiresDialog) {
      // Only create a dialog if one doesn't exist and the transition drives the need for a dialog
      dialog = new EnvironmentLockUpdateDialog(presenter);
      // The dialog is shown before onTransition, which does nothing unless the dialog is showing.
      dialog.center();
      dialog.addCloseHandler(new CloseHandler<PopupPanel>() {

        @Override
        public void onClose(CloseEvent<PopupPanel> event) {
          // Removing the entry on close lets a later transition create a fresh dialog for the same
          // lock.
          unlockRequestActionDialogs.remove(key);
        }
      });

      unlockRequestActionDialogs.put(key, dialog);
    }

    if (dialog != null) {
      dialog.onTransition(environmentLock, event.getOldState(), event.getNewState());
    }
  }

  /**
   * True when the new state is a request or response state, or when the lock vanished (null new
   * state) from LOCKED_NO_REQS or from a request or response state. Null to null is false.
   */
  private boolean transitionRequiresDialog(UnlockRequestState oldState, UnlockRequestState newState) {

    // Don't need dialog if new state is null and old state is null
    if (stateRequiresDialog(newState)) {
      // A pending request or a submitted response always needs a dialog
      return true;
    } else if (oldState == UnlockRequestState.LOCKED_NO_REQS && newState == null) {
      // The lock was lost without a request, so a dialog is needed to report it
      return true;
    } else {
      if (stateRequiresDialog(oldState) && newState == null) {
        // Must also have been a dialog
        return true;
      }
    }
    return false;
  }

  private boolean stateRequiresDialog(UnlockRequestState state) {
    return (state == UnlockRequestState.REQUESTING || state == UnlockRequestState.SUBMITTED_APPROVAL || state == UnlockRequestState.SUBMITTED_REJECTION);
  }
}
