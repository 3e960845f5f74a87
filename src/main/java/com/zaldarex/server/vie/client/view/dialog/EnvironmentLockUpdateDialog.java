/*
 * Shows the lock holder an unlock request for one environment lock and follows that request
 * through its states by switching a deck between a request panel, a progress panel and an unlocked
 * panel. onTransition is the entry point. It stores the latest lock details, which getRequest
 * returns, and then picks a panel or closes the dialog based on the old and new state. The approve
 * and reject buttons switch to the progress panel and pass the stored lock to the presenter, and
 * the result comes back as a later transition. The text helpers read the stored lock, so it must
 * be set before they run.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.view.dialog.DialogLayoutPanel;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;
import com.zaldarex.server.vie.client.VieClient;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.presenter.EnvironmentLockUpdatesPresenter;
import com.zaldarex.server.vie.client.view.IEnvironmentLockUpdatesView.UnlockRequestState;

/**
 * Dialog displayed when the unlock request state of an environment lock changes, letting the lock holder approve or
 * reject an unlock request.
 * 
 */
public class EnvironmentLockUpdateDialog extends AbstractDialog {

  interface EnvironmentLockUpdateDialogUiBinder extends UiBinder<Widget, EnvironmentLockUpdateDialog> {}

  private static EnvironmentLockUpdateDialogUiBinder uiBinder = GWT
      .create(EnvironmentLockUpdateDialogUiBinder.class);
  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  /**
   * Row of requestTable that holds the unlock reason; it is hidden when the request has no reason.
   */
  private static final int UNLOCK_REQUEST_TABLE_REASON_ROW = 0;

  @UiField
  Label requestMessage;
  @UiField
  Label reasonLabel;
  @UiField
  Grid requestTable;
  @UiField(provided=true)
  DialogLayoutPanel unlockEnvironmentRequestPanel = new DialogLayoutPanel(this);
  @UiField(provided=true)
  DialogLayoutPanel environmentUnlockedPanel = new DialogLayoutPanel(this);
  @UiField(provided=true)
  DialogLayoutPanel progressPanel = new DialogLayoutPanel(this);
  @UiField(provided=true)
  DialogLayoutPanel rejectedMessagePanel = new DialogLayoutPanel(this);

  @UiField
  DeckLayoutPanel deck;
  @UiField
  Button approveUnlockButton;
  @UiField
  Button rejectUnlockButton;
  @UiField
  Label unexpectedUnlockText;
  @UiField
  FlowPanel rootPanel;
  @UiField
  Label timeRemainingLabel;
  @UiField
  HTML requestMessageInfo;
  @UiField
  HTML submittingResponse;
  @UiField
  HTML rejectUnlockRequest;
  @UiField
  HTML enVironmentInDomainHasBeenUnlocked;

  /**
   * Latest lock passed to onTransition; it is null until the first transition, and the approve and
   * reject handlers pass it to the presenter unchanged.
   */
  private EnvironmentLockDetails environmentLock;
  private final EnvironmentLockUpdatesPresenter presenter;

  public EnvironmentLockUpdateDialog(EnvironmentLockUpdatesPresenter presenter) {
    this.presenter = presenter;
    setWidget(uiBinder.createAndBindUi(this));
    setSize("500px", "200px");
    requestMessageInfo.setText(ghMessages.environmentLockUpdateDialog_requestMessageInfo());
    submittingResponse.setText(ghMessages.environmentLockUpdateDialog_submittingResponse());
    rejectUnlockRequest.setText(ghMessages.environmentLockUpdateDialog_rejecteUnlockRequest());
    setText(ghMessages.environmentLockUpdateDialog_unlockRequest());
  }

  /**
   * Refreshes the request text, restores the unlock request title and switches the deck to the
   * approve or reject panel.
   */
  private void showRequestMessage() {
    updateRequestMessage();
    setText(ghMessages.environmentLockUpdateDialog_unlockRequest());
    deck.setWidget(unlockEnvironmentRequestPanel);
  }

  private void updateRequestMessage() {
    EnvironmentUnlockRequest request = environmentLock.request;
    requestMessage.setText(ghMessages.environmentLockUpdateDialog_requestToUnlockEnvironment(request.user,
        environmentLock.environment.name, environmentLock.domain.name));

    // A null reason and an empty reason are both treated as no reason; in that case the reason
    // label keeps its previous text, but its row is hidden below.
    boolean hasReason = request.unlockReason != null && !"".equals(request.unlockReason);
    if (hasReason) {
      reasonLabel.setText(request.unlockReason);
    }

    requestTable.getRowFormatter().setVisible(UNLOCK_REQUEST_TABLE_REASON_ROW, hasReason);

    unexpectedUnlockText.setText(ghMessages.environmentLockUpdateDialog_environmentUnlocked(request.user));

    // Seconds until the server's auto approve time, measured with the client's copy of the server
    // clock; the upper bound adds one auto approve interval. For example, an approve time 90000 ms
    // ahead and a 60000 ms interval give 90 and 150 seconds.
    int minSeconds = (int) ((request.unlockRequestAutoApproveTime - VieClient.getServerTimestamp()) / 1000);
    int maxSeconds = minSeconds + (int) (VieClient.getEnvironmentUnlockAutoApproveInterval() / 1000);

    // Once the approve time has passed, only an upper bound is shown: 10 seconds late with a 60
    // second interval gives -10 + 60 = 50.
    if (minSeconds > 0) {
      timeRemainingLabel.setText(ghMessages.environmentLockUpdateDialog_timeRange(minSeconds, maxSeconds));
    } else {
      timeRemainingLabel.setText(ghMessages.environmentLockUpdateDialog_timeLess(maxSeconds));
    }

    enVironmentInDomainHasBeenUnlocked
        .setText(ghMessages.environmentLockUpdateDialog_enVironmentInDomainHasBeenUnlocked(
            environmentLock.environment.name, environmentLock.domain.name));
  }

  /**
   * Used when the lock vanished while it was held or requested; fills the unlocked panel and
   * titles the dialog as a lost lock.
   */
  private void showLockLostMessage() {
    enVironmentInDomainHasBeenUnlocked
        .setText(ghMessages.environmentLockUpdateDialog_enVironmentInDomainHasBeenUnlocked(
            environmentLock.environment.name, environmentLock.domain.name));
    // The label is empty when no request text has been set into it, so a text without a user name
    // is used instead.
    if ("".equals(unexpectedUnlockText.getText())) {
      unexpectedUnlockText.setText(ghMessages.environmentLockUpdateDialog_environmentUnlockedNoReason());
    }
    unexpectedUnlockText.setVisible(true);
    setText(ghMessages.environmentLockUpdateDialog_lockLost());
    deck.setWidget(environmentUnlockedPanel);
  }

  /**
   * The rejection was submitted but the lock disappeared anyway; the unlocked panel shows the text
   * built for the last request, under the unlock request title.
   */
  private void showRejectionFailedMessage() {
    unexpectedUnlockText.setVisible(true);
    setText(ghMessages.environmentLockUpdateDialog_unlockRequest());
    deck.setWidget(environmentUnlockedPanel);
  }

  /**
   * Switches to the progress panel, then asks the presenter to approve the stored lock's request;
   * the outcome arrives as a later call to onTransition.
   */
  @UiHandler("approveUnlockButton")
  public void onApproveClick(ClickEvent e) {
    showProgressMessage();
    presenter.approveUnlockRequest(environmentLock);
  }

  /**
   * Same path as approval, but asks the presenter to reject the request.
   */
  @UiHandler("rejectUnlockButton")
  public void onRejectClick(ClickEvent e) {
    showProgressMessage();
    presenter.rejectUnlockRequest(environmentLock);
  }

  private void showProgressMessage() {
    deck.setWidget(progressPanel);
  }

  public EnvironmentLockDetails getRequest() {
    return environmentLock;
  }

  /**
   * The lock is stored before the showing check, so a hidden dialog still hands the latest details
   * to getRequest.
   */
  public void onTransition(EnvironmentLockDetails environmentLock, UnlockRequestState oldState,
      UnlockRequestState newState) {

    this.environmentLock = environmentLock;

    if (!isShowing()) {
      // Do nothing if we are not showing - don't update text fields etc.
      return;
    }

    // On the first call the deck has no visible widget yet, so even an unchanged state falls
    // through to pick a panel.
    final boolean stateUnchanged = oldState == newState;
    final boolean widgetShowing = deck.getVisibleWidget() != null;

    // When the state is unchanged and a panel is already shown, only the REQUESTING text is
    // refreshed, which keeps the countdown current; other states leave the panel as it is.
    if (stateUnchanged && widgetShowing) {

      // If we are requesting and state not changing we should update the request message
      if (newState == UnlockRequestState.REQUESTING) {
        updateRequestMessage();
      }

      // If we are submitting a response and state not changing, we should do nothing
      // Otherwise state has changed and we should update
    } else {

      if (newState == UnlockRequestState.REQUESTING) {
        // An unlock request was created. So we show details to the admin and prompt them to approve or reject.
        showRequestMessage();

      } else if (newState == UnlockRequestState.SUBMITTED_APPROVAL
          || newState == UnlockRequestState.SUBMITTED_REJECTION) {
        // The admin has responded to an unlock request - we show a please wait message
        showProgressMessage();

      } else {
        // A null new state means the lock is gone; the state it left decides whether the holder is
        // told or the dialog simply closes.
        if (newState == null && oldState != null) {
          // The lock no longer exists - we must have just been unlocked
          switch (oldState) {
          // A lock lost while it was held, or while a request was pending, is reported rather than
          // closed silently.
          case LOCKED_NO_REQS:
          case REQUESTING:
            showLockLostMessage();
            break;
          case SUBMITTED_APPROVAL:
            // The approval went through - just close the dialog.
            hide();
            break;
          case SUBMITTED_REJECTION:
            showRejectionFailedMessage();
            break;
          case UNLOCKING:
            hide();
            break;
          // Any other former state is also reported as a lost lock.
          default:
            showLockLostMessage();
            break;
          }

        } else {
          // Both outcomes of this check close the dialog: a rejection that kept the lock, and
          // every other change between non-null states.
          if (oldState == UnlockRequestState.SUBMITTED_REJECTION
              && newState == UnlockRequestState.LOCKED_NO_REQS) {

            // The rejection went through and the lock is kept - just close the dialog
            hide();

          } else {
            // Any other transition just closes the dialog
            hide();
          }
        }
      }
    }

  }

}
