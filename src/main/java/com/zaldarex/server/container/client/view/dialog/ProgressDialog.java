/*
 * Shows a modal, non-animated progress popup with a glass overlay and a loading z-index style. Its
 * single label can be rewritten after construction with localized starting or stopping messages
 * for a named stub. Each setter replaces the label text, so the last call wins.
 */
package com.zaldarex.server.container.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.nls.GHMessages;

public class ProgressDialog extends CloseOnNavigateDialog implements Hideable {

    interface ProgressDialogUiBinder extends UiBinder<Widget, ProgressDialog> {
    }

    private static ProgressDialogUiBinder uiBinder = GWT.create(ProgressDialogUiBinder.class);
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    @UiField
    Label text;



    public ProgressDialog() {
        setWidget(uiBinder.createAndBindUi(this));
        setAnimationEnabled(false);
        setModal(true);
        setText(ghMessages.progressDialog_inProgress());
        setGlassEnabled(true);
        addStyleName(Client.getResources().zIndexStyle().loadingDialog());
    }

    /**
     * Chains to the default constructor first, so the label is bound before its text is
     * overwritten with the caller's message.
     */
    public ProgressDialog(String text) {
        this();
        this.text.setText(text);
    }



    public void setStubName(String stubName) {
        text.setText(ghMessages.progressDialog_startingInfo(stubName));
    }

    public void setStoppingStubName(String stubName) {
        text.setText(ghMessages.progressDialog_stopInfo(stubName));
    }

    @Override
    public void show() {
        super.show();
    }


}
