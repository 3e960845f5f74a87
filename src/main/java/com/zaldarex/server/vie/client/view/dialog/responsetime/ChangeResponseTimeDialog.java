/*
 * Shows a modal dialog that lets the user pick a response time for one stub instance and hands the
 * choice back through a callback. The constructor builds the UI, adds OK and cancel buttons, and
 * fills the response time widget from the stub's current response time. When OK is clicked, the
 * widget's value is checked. A valid value goes to the callback, which receives the same stub that
 * was passed in, and the dialog then closes.
 */
package com.zaldarex.server.vie.client.view.dialog.responsetime;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.vie.client.datamodel.ResponseDistributionName;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.widget.ResponseTimeWidget;

/**
 * Dialog that allows selection of a response time
 * 
 */
@SuppressWarnings("deprecation")
public class ChangeResponseTimeDialog extends AbstractDialog implements ClickHandler {

  /**
   * Receives the chosen response time. When it is null, OK does nothing for a valid value and the
   * dialog stays open.
   */
  private final ChangeResponseTimeDialogCallback callback;

  interface Binder extends UiBinder<Widget, ChangeResponseTimeDialog> {
  };

  interface Style extends CssResource {
    public String responseTimeBottomPadding();
  }

  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  private static final Binder binder = GWT.create(Binder.class);

  /**
   * Created by the UiBinder template, so it is null until createAndBindUi runs in the constructor.
   */
  @UiField
  ResponseTimeWidget responseTimeWidget;

  @UiField
  Style style;

  private final StubInstance stub;

  public ChangeResponseTimeDialog(StubInstance stub,
                                  ChangeResponseTimeDialogCallback callback) {
    super(ghMessages.changeResponseTimeDialog_changeResponseTime());
    this.stub = stub;
    this.callback = callback;

    Button okButton = new Button(ghMessages.changeResponseTimeDialog_ok());
    okButton.addClickHandler(this);
    addButton(okButton);
    showCloseButton(ghMessages.changeResponseTimeDialog_cancel());
    // Must come before any use of responseTimeWidget or style, because both fields are filled only
    // by this binding call.
    setWidget(binder.createAndBindUi(this));
    setWidth("500px");
    responseTimeWidget.addStyleName(style.responseTimeBottomPadding());
    // The user cannot choose the as-published option in this dialog, though a stub may already
    // hold it.
    responseTimeWidget.disallowAsPublishedOption();
    ResponseTime responseTime = stub.getResponseTime();
    // An absent or as-published response time leaves the widget at its own defaults instead of
    // copying values in.
    if (responseTime != null && responseTime.getType() != ResponseDistributionName.AS_PUBLISHED) {
      responseTimeWidget.setMinResponseTime(responseTime.getMin());
      responseTimeWidget.setMaxResponseTime(responseTime.getMax());
      ResponseDistributionName type = responseTime.getType();
      // A fixed delay of zero is shown as no delay. For example, min 0, max 0, FIXED selects
      // NO_DELAY, while min 0, max 50, FIXED stays FIXED.
      if (responseTime.getMin() == 0 && responseTime.getMax() == 0
          && type == ResponseDistributionName.FIXED) {
        type = ResponseDistributionName.NO_DELAY;
      }
      responseTimeWidget.setResponseType(type);
    }

  }

  @Override
  public void onClick(ClickEvent event) {
    ResponseTime responseTime = responseTimeWidget.getResponseTime();
    // An invalid value, per the alert text a maximum that is not above the minimum, keeps the
    // dialog open so the user can correct it.
    if(!responseTime.isValid()){
      new AlertDialog("Invalid configuration", "The maximum response time must be greater than the minimum response time");
    }
    else if (callback != null) {
      callback.changeResponseTime(stub, responseTime);
      hide();
    }
  }
}
