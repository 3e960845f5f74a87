/*
 * Shows a message with a single OK button that closes it. The public constructor builds the dialog
 * and centers it at once. create() builds it without showing it, so the caller decides when to
 * display it.
 */
package com.zaldarex.server.container.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.nls.GHMessages;

public class AlertDialog extends AbstractDialog {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    interface AlertDialogUiBinder extends UiBinder<Widget, AlertDialog> {
    }

    private static AlertDialogUiBinder uiBinder = GWT.create(AlertDialogUiBinder.class);

    @UiField
    Label label;

    Button okButton;

    private AlertDialog() {
        // see factory method create()
    }

    public AlertDialog(String caption, String message) {
        init(caption, message);
        center();
    }

    /**
     * The dialog returned here is not visible until the caller shows or centers it.
     */
    public static AlertDialog create(String caption, String message) {
        AlertDialog dialog = new AlertDialog();
        dialog.init(caption, message);
        return dialog;
    }

    private void init(String caption, String message) {
        // AbstractDialog overrides setWidget, so the bound template goes into the layout's content
        // panel rather than directly into the DialogBox.
        setWidget(uiBinder.createAndBindUi(this));
        setText(caption);
        label.setText(message);
        showCloseButton(ghMessages.alertDialog_ok());
        // This must follow showCloseButton, because the OK button it focuses is created there.
        getDialogLayoutPanel().focusCloseButton();
    }
}
