/*
 * Builds a modal settings dialog whose Save button delegates the actual save to a caller-supplied
 * SaveSettingsCallback. It hands that callback a SaveResultCallback, and the caller must report
 * the outcome through it. Calling ok hides the dialog, while failed leaves it open.
 */
package com.zaldarex.server.container.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.nls.GHMessages;

public class ServerSettingsDialog extends DialogBox {
    /**
     * The caller invokes exactly one of these after finishing a save, and may do so
     * asynchronously.
     */
    public interface SaveResultCallback {
        void ok();

        void failed();
    }

    public interface SaveSettingsCallback {
        void onSave(SaveResultCallback resultCallback);
    }
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    private static final String SERVER_SETTINGS_DIALOG_STYLE = "serverSettingsDialog";

    interface ServerSettingsDialogUiBinder extends UiBinder<Widget, ServerSettingsDialog> {
    }

    private static ServerSettingsDialogUiBinder uiBinder = GWT.create(ServerSettingsDialogUiBinder.class);


    @UiField
    Button save;

    /**
     * Only dereferenced on a Save click, so a null callback goes unnoticed until the button is
     * pressed.
     */
    private final SaveSettingsCallback callback;

    public ServerSettingsDialog(SaveSettingsCallback callback) {
        this.callback = callback;

        setWidget(uiBinder.createAndBindUi(this));
        addStyleName(SERVER_SETTINGS_DIALOG_STYLE);
        setAnimationEnabled(true);
        setModal(true);
        setText(ghMessages.serverSettingsDialog_settings());

        save.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // A new result callback is created on each click, so pressing Save again before
                // the first result arrives starts another independent save.
                ServerSettingsDialog.this.callback.onSave(new SaveResultCallback() {

                    @Override
                    public void ok() {
                        ServerSettingsDialog.this.hide();
                    }


                    // Does nothing, so after a failed save the dialog stays visible with its
                    // current contents.
                    @Override
                    public void failed() {
                    }
                });
            }
        });

    }
}
