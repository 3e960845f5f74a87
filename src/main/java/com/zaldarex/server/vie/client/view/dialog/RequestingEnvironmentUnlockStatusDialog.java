/*
 * Reports the progress of the user's own unlock request by switching a deck between four status
 * panels. It opens on the submitting panel. The public methods move it to the waiting, already
 * existing or rejected panel, and environmentHasBeenUnlocked closes the dialog. The close button
 * is labelled as a return to the dashboard.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class RequestingEnvironmentUnlockStatusDialog extends AbstractDialog {

  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  interface RequestingEnvironmentUnlockStatusDialogUiBinder extends UiBinder<Widget, RequestingEnvironmentUnlockStatusDialog> {}

  private static RequestingEnvironmentUnlockStatusDialogUiBinder uiBinder = GWT.create(RequestingEnvironmentUnlockStatusDialogUiBinder.class);

  @UiField
  FlowPanel submittingRequestStatusPanel;
  @UiField
  FlowPanel waitingForResponseStatusPanel;
  @UiField
  FlowPanel existingRequestStatusPanel;
  @UiField
  FlowPanel environmentUnlockRejectedStatusPanel;
  @UiField
  DeckLayoutPanel deckPanel;


  public RequestingEnvironmentUnlockStatusDialog() {
    super(ghMessages.requestingEnvironmentUnlockStatusDialog_environmentUnlockRequestStatus(), true);
    setWidget(uiBinder.createAndBindUi(this));
    // The submitting panel is the starting state, shown before any reply to the request arrives.
    deckPanel.setWidget(submittingRequestStatusPanel);
    showCloseButton(ghMessages.requestingEnvironmentUnlockStatusDialog_returnToDashboard());
    setSize("400px", "200px");
  }

  /**
   * Unlocking ends the request, so nothing remains to report and the dialog closes.
   */
  public void environmentHasBeenUnlocked() {
    hide();
  }

  public void unlockRequestHasBeenSubmitted() {
    deckPanel.setWidget(waitingForResponseStatusPanel);
  }

  /**
   * Shows the panel for a request that was already pending.
   */
  public void unlockRequestAlreadyExists(EnvironmentUnlockRequest existingRequest) {
    deckPanel.setWidget(existingRequestStatusPanel);
  }

  public void unlockRequestRejected() {
    deckPanel.setWidget(environmentUnlockRejectedStatusPanel);
  }

}
