/*
 * Shows a modal popup with the release and revision read from a Version object. It closes through
 * its button or a click outside the popup.
 */
package com.zaldarex.server.container.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.shared.Version;

public class AboutDialog extends PopupPanel {

    private static ErrorDialogUiBinder uiBinder = GWT.create(ErrorDialogUiBinder.class);

    interface ErrorDialogUiBinder extends UiBinder<Widget, AboutDialog> {
    }

    @UiField
    InlineLabel revision;

    @UiField
    Label release;

    @UiField
    Button close;

    /**
     * This CSS resource is declared in the template. Its aboutDialog class is added to the popup
     * in the constructor.
     */
    @UiField
    Style style;

    private final Version version;

    public AboutDialog(Version version) {
        this.version = version;
        // The template must be bound before buildDialog runs, because buildDialog writes into the
        // release and revision labels, which are null until binding.
        setWidget(uiBinder.createAndBindUi(this));
        buildDialog();
        // Auto-hide closes the popup when the user clicks outside it, in addition to the close
        // button.
        setAutoHideEnabled(true);
        addStyleName(style.aboutDialog());
        addStyleName(Client.getResources().style().styledButtonDialog());
    }

    private void buildDialog() {

        setAnimationEnabled(true);
        setModal(true);
        center();
        release.setText(version.getRelease());
        revision.setText(version.getRevision());
    }

    @UiHandler("close")
    void onCloseClick(ClickEvent e) {
        hide();
    }

    interface Style extends CssResource {

        String aboutDialog();

        String aboutDialogImage();

        String version();

        String buildId();

        String closeButtonPositioner();
    }
}
