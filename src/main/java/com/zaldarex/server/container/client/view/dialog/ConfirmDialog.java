/*
 * Asks a yes/no question under a fixed localized caption and reports the answer through a
 * ResponseCallback before hiding. The constructor does not show the dialog. The callers in this
 * document call center() on it.
 */
package com.zaldarex.server.container.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.nls.GHMessages;

public class ConfirmDialog extends AbstractDialog {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    interface ConfirmDialogUiBinder extends UiBinder<Widget, ConfirmDialog> {
    }

    private static ConfirmDialogUiBinder uiBinder = GWT.create(ConfirmDialogUiBinder.class);
    Button ok;
    Button cancel;

    @UiField
    Label text;

    public ConfirmDialog(String promptText, final ResponseCallback callback) {
        setWidget(uiBinder.createAndBindUi(this));

        setAnimationEnabled(true);
        // The base no-argument constructor left the glass overlay off, and this call changes only
        // modality.
        setModal(true);

        setText(ghMessages.confirmDialog_areYouSure());

        setWidth("400px");
        text.setText(promptText);

        ok = new Button(ghMessages.confirmDialog_yes());
        ok.addClickHandler(new ClickHandler() {

            public void onClick(ClickEvent event) {
                // The callback runs before hide. Neither Yes nor No sets AbstractDialog's
                // cancelled flag, so isCancelled stays false after either answer.
                callback.ok();
                hide();
            }
        });
        addButton(ok);

        cancel = new Button(ghMessages.confirmDialog_no());
        cancel.addClickHandler(new ClickHandler() {

            public void onClick(ClickEvent event) {
                callback.cancel();
                hide();
            }
        });
        addButton(cancel);
    }

    /**
     * Exactly one of these two methods is called for each button click. The callback is
     * dereferenced only on a click, so a null value fails at that point.
     */
    public interface ResponseCallback {
        void ok();

        void cancel();
    }
}
