/*
 * Tells the user that their browser is unsupported, quoting the user-agent string, and offers
 * Close or Ignore. Close only hides the dialog. Ignore first runs the caller's IgnoreCallback and
 * then hides it. The constructor builds the dialog but does not show it.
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

public class BrowserVersionErrorDialog extends AbstractDialog {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    private static final String ERROR_DIALOG_STYLE = "errorDialogStyle";

    interface BrowserVersionErrorDialogUiBinder extends UiBinder<Widget, BrowserVersionErrorDialog> {
    }

    private static BrowserVersionErrorDialogUiBinder uiBinder = GWT.create(BrowserVersionErrorDialogUiBinder.class);

    @UiField
    Label text;

    Button close;
    Button ignore;

    private final IgnoreCallback callback;

    public BrowserVersionErrorDialog(final String userAgent, final IgnoreCallback callback) {
        setWidget(uiBinder.createAndBindUi(this));
        // This width is applied to the inner layout panel through AbstractDialog's setWidth
        // override.
        setWidth("500px");

        this.callback = callback;

        buildDialog();

        // The user-agent string passed in is inserted into the localized message shown in the body
        // label.
        String errorMessage = ghMessages.browserVersionErrorDialog_browserSupported(userAgent);
        text.setText(errorMessage);
    }

    private void buildDialog() {

        // Adds a fixed CSS class name, which only has an effect if a stylesheet defines that
        // class.
        addStyleName(ERROR_DIALOG_STYLE);
        setAnimationEnabled(true);
        setModal(true);
        setText(ghMessages.browserVersionErrorDialog_unsupportedBrowser());

        close = new Button(ghMessages.browserVersionErrorDialog_close());
        close.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                hide();
            }
        });
        addButton(close);

        ignore = new Button(ghMessages.browserVersionErrorDialog_ignore());
        ignore.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                // The callback runs before hide, so it sees the dialog still open. A null callback
                // throws here when Ignore is clicked, not at construction.
                callback.ignore();
                hide();
            }
        });
        addButton(ignore);

    }

    public interface IgnoreCallback {
        void ignore();
    }
}
